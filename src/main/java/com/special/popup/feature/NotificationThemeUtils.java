/*
 * isNightMode reads the application's current configuration. getBackgroundColor turns that flag
 * into a colour, so callers feed the first result into the second.
 */
package com.special.popup.feature;

import android.content.res.Configuration;
import android.graphics.Color;

import com.special.base.application.BaseApplication;

/**
 * Notification colours by the app's night mode.
 */
public class NotificationThemeUtils {

    public static boolean isNightMode() {
        int uiMode = BaseApplication.getContext().getResources().getConfiguration().uiMode;
        // The mask drops the other uiMode bits. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // count as day.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Dark grey at night, white by day.
     */
    public static int getBackgroundColor(boolean nightMode) {
        return nightMode ? 0xFF262626 : Color.WHITE;
    }
}
