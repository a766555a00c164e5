package com.qq.e.ads.dfa;

import android.content.Context;
import android.os.Environment;

import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the GDT ad SDK, not rebuilt. The apks the SDK has downloaded are the files
 * "*.properties" in the app's download folder (getExternalFilesDir(DIRECTORY_DOWNLOADS)), one per
 * apk with the keys packageName, appName and logoUrl, which a run can place there.
 */
public class GDTApkManager {
    private final Context context;
    private final IGDTApkListener listener;

    public GDTApkManager(Context context, IGDTApkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Calls onApkLoad for each downloaded apk, or onError once when there is none.
     */
    public void loadGDTApk() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir == null ? null : dir.listFiles();
        int count = 0;
        for (File file : files == null ? new File[0] : files) {
            if (!file.getName().endsWith(".properties")) {
                continue;
            }
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                continue;
            }
            listener.onApkLoad(new GDTApk(props.getProperty("packageName"), props.getProperty("appName"),
                    props.getProperty("logoUrl")));
            count++;
        }
        if (count == 0) {
            listener.onError(new AdError("no downloaded apk"));
        }
    }
}
