/*
 * Holds no state of its own: the one eagerly built instance forwards the cooling flag to AppPrefs
 * and stores nothing itself.
 */
package com.special.home.data;

import com.special.common.prefs.AppPrefs;

/**
 * The home screen's stored state, kept in AppPrefs.
 */
public class HomeStateStore {
    private static final HomeStateStore instance = new HomeStateStore();

    public static HomeStateStore getInstance() {
        return instance;
    }

    public void setCoolingFlag(boolean flag) {
        AppPrefs.getInstance().setCoolingFlagForNewMainHeader(flag);
    }
}
