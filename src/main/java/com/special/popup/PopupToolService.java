/*
 * init keeps nothing. Each checkPopup call posts one runnable, which takes the shared
 * InstallPopupScheduler and starts its GDT poll, then its activate loop, in that order.
 */
package com.special.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.interfaces.IPopupToolService;
import com.special.popup.feature.InstallPopupScheduler;

/**
 * The routed popup tool. The home screen calls checkPopup off the main thread, so the scheduler is
 * built and started on the main thread, whose Looper its handler needs.
 */
@Route(path = "/popup/IPopupToolService")
public class PopupToolService implements IPopupToolService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void checkPopup() {
        // A new main-thread Handler on each call. post returns at once, so the caller never waits
        // for the scheduler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InstallPopupScheduler scheduler = InstallPopupScheduler.getInstance();
                scheduler.startGdtGetInfo();
                scheduler.startActivate();
            }
        });
    }
}
