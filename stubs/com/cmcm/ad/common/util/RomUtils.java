package com.cmcm.ad.common.util;

import android.os.Build;

import java.util.Locale;

/**
 * Stand-in for the ad SDK's ROM check, not rebuilt: a custom ROM is told by the maker's name, a
 * custom OS version by a vendor OS name in the build's display id.
 */
public class RomUtils {
    private static final String[] MAKERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};
    private static final String[] OS_NAMES = {"miui", "emui", "flyme", "coloros", "funtouch"};

    public static boolean isCustomRom() {
        return contains(Build.MANUFACTURER, MAKERS);
    }

    public static boolean isCustomOsVersion() {
        return contains(Build.DISPLAY, OS_NAMES);
    }

    private static boolean contains(String value, String[] names) {
        String lower = value == null ? "" : value.toLowerCase(Locale.US);
        for (String name : names) {
            if (lower.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
