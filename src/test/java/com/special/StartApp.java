/*
 * Reads the device type from the device.type system property, defaulting to 100, and asks HomeRun
 * for that type's launch intent. It builds the activity named by the intent's component through
 * Robolectric, then prints the title, the tab bar, the header prompt and every card text HomeRun
 * collects, numbering cards from 1.
 */
package com.special;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.special.base.application.BaseApplication;
import com.special.home.HomeRun;
import com.special.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Starts the app under Robolectric and prints its home screen. Not part of the test suite:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Ddevice.type=128
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A value that is not a number makes parseInt throw and fails the run.
        int type = Integer.parseInt(System.getProperty("device.type", "100"));
        Intent launch = HomeRun.launchIntent(type);
        // The class comes from the intent's component, so the activity built is whichever one
        // HomeRun chose. asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so views exist and are
        // attached before they are read.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Device type: " + type + ", launcher: " + launcher.getName());
        System.out.println("Title: " + HomeRun.text(home.findViewById(R.id.tv_main_head_title)));
        System.out.println("Tabs: " + HomeRun.text(home.findViewById(R.id.home_tab_bar)));
        System.out.println("Header: " + HomeRun.prompt(home));
        List<String> rows = HomeRun.texts(home);
        for (int i = 0; i < rows.size(); i++) {
            System.out.println("Card " + (i + 1) + ": " + rows.get(i));
        }
    }
}
