/*
 * Holds the Callback that HomeActivity runs when its window gains focus.
 */
package com.special.common.wallpaper;

public class WallpaperHelper {
    /**
     * Run once the home screen's wallpaper is ready.
     */
    public interface Callback {
        void onReady();
    }
}
