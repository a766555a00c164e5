/*
 * Builds a single TextView in code, with no layout file, showing the app name, a space and the
 * version name read from the package manager for this package.
 */
package com.special.setting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.home.R;

/**
 * Shows the app's name and version.
 */
@Route(path = "/setting/CnAboutActivity")
public class CnAboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty if the lookup throws, so the text then ends with the name and the space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView text = new TextView(this);
        text.setText(getString(R.string.app_name) + " " + version);
        setContentView(text);
    }
}
