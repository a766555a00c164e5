/*
 * Static helper for the home screen. createHeader copies the device type into funcType, and
 * isCoolingMode later reads that field, so createHeader must run first; until then funcType is 0,
 * which matches none of the cooling codes. The cooling time comes from AppPrefs, where
 * CpuCoolingProvider writes it.
 */
package com.special.home.card.headerview;

import android.app.Activity;

import com.special.common.device.DeviceProfile;
import com.special.common.prefs.AppPrefs;

/**
 * Creates the home header and holds its scene code, which is the device type.
 */
public class HeaderHelper {
    /**
     * Five minutes: 5 * 60 * 1000 = 300000 ms.
     */
    private static final long COOLING_THRESHOLD = 5 * 60 * 1000L;

    /** The header's scene code, set from the device type when the header is created. */
    public static int funcType;

    public static NewMainHeaderView createHeader(Activity activity) {
        funcType = DeviceProfile.getDeviceType();
        return new NewMainHeaderView(activity);
    }

    /** The cooling codes show the cooling state after a cooling. */
    public static boolean isCoolingMode() {
        return funcType == 122 || funcType == 124 || funcType == 126 || funcType == 127;
    }

    public static long getLastCoolingTime() {
        return AppPrefs.getInstance().getCoolingTimeForNewMainHeader();
    }

    /** How long after a cooling the header keeps the cooling state, in ms. */
    public static long getCoolingThreshold() {
        return COOLING_THRESHOLD;
    }
}
