/*
 * Two lookups: whether a package is installed, judged by whether the package manager knows it, and
 * whether a named activity class is at the top of the front task.
 */
package com.special.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The returned info is not used. Only a thrown NameNotFoundException means not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the top activity of the front task is the named class.
     */
    public static boolean isActivityOnTop(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 5, getRunningTasks lists mainly the caller's own tasks, so a match is
        // dependable only for this app's activities.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
