/*
 * Returns the current process name from Application.getProcessName, which exists from API 28 on.
 */
package com.special.base.utils;

import android.app.Application;

public class ProcessUtils {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
