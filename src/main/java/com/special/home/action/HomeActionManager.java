/*
 * A singleton that runs the home actions. The clean is split into two calls: startClean deletes
 * cache contents recursively and adds deleted file sizes to cleanedBytes, and finishClean stamps
 * the last clean time and logs the total. Call them in that order, because startClean resets the
 * count.
 */
package com.special.home.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.special.base.application.BaseApplication;
import com.special.common.prefs.AppPrefs;
import com.special.utils.LogUtils;

import java.io.File;

/**
 * Actions the home screen starts: the system Wi-Fi panel (the Wi-Fi settings below API 29) and a clean of the app's caches.
 */
public class HomeActionManager {
    private static final String TAG = "HomeActionManager";
    private static final HomeActionManager instance = new HomeActionManager();

    /**
     * Total bytes of files deleted by the latest startClean; shared by startClean and finishClean.
     */
    private long cleanedBytes;

    public static HomeActionManager getInstance() {
        return instance;
    }

    public void showWifiPanel() {
        Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS);
        // Required because the activity is started from the application context, and starting one
        // from a non-activity context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * Deletes what the app may clean: the contents of its cache folders.
     */
    public void startClean(Activity activity) {
        // Reset before the null check, so a null activity leaves a total of zero.
        cleanedBytes = 0;
        if (activity == null) {
            return;
        }
        deleteContents(activity.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; deleteContents
        // returns at once on null.
        deleteContents(activity.getExternalCacheDir());
    }

    public void finishClean() {
        AppPrefs.getInstance().setJunkStdLastCleanTime(System.currentTimeMillis());
        LogUtils.debug(TAG, "cleaned bytes: " + cleanedBytes);
    }

    private void deleteContents(File dir) {
        // listFiles returns null for a regular file or an unreadable folder, which is what ends
        // the recursion at files.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first, because File.delete fails on a folder that is not empty.
            deleteContents(file);
            // The size is read before deleting, because a deleted file reports length 0, and
            // folders add nothing themselves. Example: a folder holding files of 100 and 50 bytes
            // adds 150.
            long size = file.isFile() ? file.length() : 0;
            if (file.delete()) {
                cleanedBytes += size;
            }
        }
    }
}
