/*
 * Base for typed preference access: every getter and setter opens the "app_prefs" file of the
 * application context again, so all subclasses share one store keyed by string.
 */
package com.special.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.special.base.application.BaseApplication;

/**
 * Typed accessors over one SharedPreferences file of the application.
 */
public class PrefsBase {
    private static final String PREFS_NAME = "app_prefs";

    /**
     * Looked up on each call rather than cached; the platform returns the same SharedPreferences
     * instance for a given file name within a process.
     */
    private SharedPreferences getPrefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Requires BaseApplication.onCreate to have run, because the context comes from its static
     * instance.
     */
    protected boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; the new value is visible to the next getter at
        // once.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    protected int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    protected long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    protected void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    protected void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
