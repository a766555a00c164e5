/*
 * Returns the touch-click flag handed to the interstitial ad controller, defaulting to false.
 */
package com.special.commerce.config;

public class TouchClickConfig {
    public static boolean isTouchClickEnabled(){
        return com.ijinshan.cloudconfig.deepcloudconfig.c_2.getBooleanValue(1, "cm_touch_click", "intersitital_touch", false);
    }
}
