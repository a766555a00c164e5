package com.special.common.newmain.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a home card's function type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MainFuncType {
}
