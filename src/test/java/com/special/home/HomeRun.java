/*
 * Helpers that store a chosen device type, start the home activity through the app's launcher
 * intent, and then read the home list and header as plain text. launch writes the type and runs
 * the activity through its whole startup. rows binds every adapter position into a fresh view
 * holder, and texts flattens each row through text. Tests can therefore compare cards as strings,
 * whatever the list has actually laid out on screen.
 */
package com.special.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: starts the manifest's launcher for a device type and reads the home screen.
 */
public class HomeRun {
    public static Intent launchIntent(int deviceType) {
        Application app = RuntimeEnvironment.getApplication();
        // The type is written with commit before the intent is built, so it is already on disk
        // when the activity's startup reads the "device_profile" preferences.
        app.getSharedPreferences("device_profile", 0).edit().putInt("device_type", deviceType).commit();
        // Resolved from the manifest's launcher entry, so the test starts the same intent the
        // system would send.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public static ActivityController<HomeActivity> launch(int deviceType) {
        return Robolectric.buildActivity(HomeActivity.class, launchIntent(deviceType)).setup();
    }

    /** Each row of the home list, bound by the list's adapter. */
    public static List<View> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder that the adapter creates and binds directly, so rows
            // below the fold are read too and the list's own children are never touched.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity)) {
            texts.add(text(row));
        }
        return texts;
    }

    /** A view's text; a group's texts joined by " | ". */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Precondition: a view that is not a TextView must be a ViewGroup. Children are read depth
        // first, so a group holding "Feedback" and "About" gives "Feedback | About", and an empty
        // group gives "".
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            text.append(i > 0 ? " | " : "").append(text(group.getChildAt(i)));
        }
        return text.toString();
    }

    public static String prompt(Activity activity) {
        return text(activity.findViewById(R.id.prompt_text));
    }

    /** The guide overlay: the last view laid over the activity's content. */
    public static View overlay(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Takes the last child of the content frame, which relies on the overlay being added after
        // the activity's own layout.
        return content.getChildAt(content.getChildCount() - 1);
    }
}
