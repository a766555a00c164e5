/*
 * Reads the "oem_switch" boolean from the "feature" section of the cloud configuration on every
 * call.
 */
package com.special.config;

import com.ijinshan.cloudconfig.deepcloudconfig.c_2;

/**
 * Cloud switch for the OEM features. It is on when no value is configured.
 */
public class FeatureSwitch {
    public static boolean isOemSwitchOn() {
        return c_2.getBooleanValue(1, "feature", "oem_switch", true);
    }
}
