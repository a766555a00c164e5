/*
 * ARouter provider contract for the app's display title, resolved with the caller's Context.
 */
package com.special.connector.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppCfgProvider extends IProvider {
    String getAppTitle(Context context);
}
