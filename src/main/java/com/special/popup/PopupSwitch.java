/*
 * Both getters call c_2 with the same first argument, 1, and the section "popup". They differ only
 * in key, type and default.
 */
package com.special.popup;

import com.ijinshan.cloudconfig.deepcloudconfig.c_2;

/**
 * Cloud switches of the install popup. It is on, with entries kept 30 minutes, when no value is
 * configured.
 */
public class PopupSwitch {
    public static boolean isSwitchOn() {
        return c_2.getBooleanValue(1, "popup", "switch", true);
    }

    public static int getIntervalMinutes() {
        return c_2.getIntValue(1, "popup", "interval_minutes", 30);
    }
}
