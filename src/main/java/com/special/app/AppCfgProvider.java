/*
 * Routed through ARouter at "/app/cfg", this implementation of IAppCfgProvider returns the title
 * from the app_name string resource of the caller's Context.
 */
package com.special.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.app.IAppCfgProvider;
import com.special.home.R;

/**
 * Routed provider of the app's configuration.
 */
@Route(path = "/app/cfg")
public class AppCfgProvider implements IAppCfgProvider {
    @Override
    public String getAppTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * Nothing to set up, because the title is read afresh on each call.
     */
    @Override
    public void init(Context context) {
    }
}
