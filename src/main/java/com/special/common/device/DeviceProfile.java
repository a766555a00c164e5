/*
 * Resolves the device type (a stored preference, falling back to a resource default) and compares
 * it with one entry of the feature_device_types array for each check. Each check reads the
 * preference and the array again, so a newly stored type takes effect on the next call without a
 * restart.
 */
package com.special.common.device;

import android.content.Context;

import com.special.base.application.BaseApplication;
import com.special.home.R;

/**
 * The device type and its feature checks. The type is the "device_type" setting of the
 * "device_profile" preferences, which a run may write; the app ships its default and the feature
 * types (K, M, O, P, Q, S, T, U, V in that order) in res/values/device.xml.
 */
public class DeviceProfile {

    /**
     * The resource default is used only while no "device_type" int has been stored.
     */
    public static int getDeviceType() {
        Context context = BaseApplication.getContext();
        return context.getSharedPreferences("device_profile", Context.MODE_PRIVATE)
                .getInt("device_type", context.getResources().getInteger(R.integer.device_type));
    }

    private static boolean isFeature(int index) {
        // The index picks an array entry by position, so the resource must list at least nine
        // entries in the fixed order, since isFeatureV reads index 8. Example: if the stored type
        // equals the third entry, isFeatureO returns true.
        return getDeviceType() == BaseApplication.getContext().getResources().getIntArray(R.array.feature_device_types)[index];
    }

    public static boolean isFeatureK() {
        return isFeature(0);
    }

    public static boolean isFeatureM() {
        return isFeature(1);
    }

    public static boolean isFeatureO() {
        return isFeature(2);
    }

    public static boolean isFeatureP() {
        return isFeature(3);
    }

    public static boolean isFeatureQ() {
        return isFeature(4);
    }

    public static boolean isFeatureS() {
        return isFeature(5);
    }

    public static boolean isFeatureT() {
        return isFeature(6);
    }

    public static boolean isFeatureU() {
        return isFeature(7);
    }

    public static boolean isFeatureV() {
        return isFeature(8);
    }
}
