/*
 * The intent is never read. Every broadcast only calls startGdtGetInfo on the shared scheduler.
 */
package com.special.popup.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "cmcm.ad.broadcast": starts the scheduler's GDT poll.
 */
public class AdDialogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        InstallPopupScheduler.getInstance().startGdtGetInfo();
    }
}
