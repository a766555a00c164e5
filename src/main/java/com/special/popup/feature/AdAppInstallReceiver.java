/*
 * register adds this receiver at runtime for package-added broadcasts. Every such broadcast,
 * whatever package it names, restarts InstallPopupScheduler's activate loop.
 */
package com.special.popup.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Starts the scheduler's activate loop when a package is installed.
 */
public class AdAppInstallReceiver extends BroadcastReceiver {
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI. Without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        InstallPopupScheduler.getInstance().startActivate();
    }
}
