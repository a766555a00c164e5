/*
 * start builds an intent from the application context that carries the app name, package and logo
 * url, and opens it in a new task. onCreate marks the dialog open in AppPrefs and drops the
 * package from the stored download set. It then shows the name and starts a background logo load.
 * The open button launches the package's launcher activity when there is one, and both buttons
 * finish. onDestroy clears the open mark, so the flag follows the activity's lifetime.
 */
package com.special.popup.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.base.application.BaseApplication;
import com.special.common.AppDownloadBean;
import com.special.common.prefs.AppPrefs;
import com.special.concurrent.executor.TaskExecutor;
import com.special.popup.R;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Offers to open an installed app that came from an ad download. While it is open the scheduler's
 * loops stay stopped; its package leaves the stored download set, so it is offered once.
 */
public class InstallDialogActivity extends Activity {
    /**
     * Keys shared by start and onCreate. Changing one on one side only makes onCreate read null.
     */
    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_PACKAGE_NAME = "package_name";
    private static final String EXTRA_APP_LOGO = "app_logo";

    /**
     * Opens the dialog in a new task. flag and source are taken as the scheduler passes them; the
     * dialog does not use them.
     */
    public static void start(String appName, String packageName, String appLogo, boolean flag, String source) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, InstallDialogActivity.class);
        // Required because the context is the application, which has no task of its own to start
        // an activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_APP_LOGO, appLogo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, and cleared in onDestroy, so it is true only between those two callbacks.
        AppPrefs.getInstance().setInstallDialogActivityOpen(true);
        setContentView(R.layout.popup_install_dialog);
        final String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);

        // Works on a new LinkedHashSet built from the stored set, keeping its order, and writes
        // back only that copy.
        Set<AppDownloadBean> set = new LinkedHashSet<>(AppPrefs.getInstance().getDownloadApkSet());
        // A probe holding only the package name. remove matches a stored entry only if
        // AppDownloadBean's equals and hashCode compare the package name alone.
        AppDownloadBean bean = new AppDownloadBean(null, null);
        bean.setPackageName(packageName);
        // Writes back only when an entry was actually removed. A package that is not in the set
        // leaves the stored set as it was.
        if (set.remove(bean)) {
            AppPrefs.getInstance().setDownloadApkSet(set);
        }

        ((TextView) findViewById(R.id.popup_install_name)).setText(getIntent().getStringExtra(EXTRA_APP_NAME));
        // Runs after setContentView, so the logo ImageView exists by the time the background load
        // posts its result.
        loadLogo(getIntent().getStringExtra(EXTRA_APP_LOGO));
        findViewById(R.id.popup_install_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the package is gone or has no launcher activity. The dialog then just
                // closes.
                Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    startActivity(launch);
                }
                finish();
            }
        });
        findViewById(R.id.popup_install_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the logo url off the main thread; the placeholder stays when it can't be read.
     */
    private void loadLogo(final String url) {
        // No logo extra means no load, and the layout's placeholder stays.
        if (url == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the stream on every path. A malformed url or an I/O
                // error ends in the catch. A stream that is not an image decodes to null and is
                // skipped by the check below.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // Views may only be touched on the main thread, so the decoded bitmap is
                        // handed over through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) findViewById(R.id.popup_install_logo)).setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy. This covers both buttons and a finish by the system.
        AppPrefs.getInstance().setInstallDialogActivityOpen(false);
        super.onDestroy();
    }
}
