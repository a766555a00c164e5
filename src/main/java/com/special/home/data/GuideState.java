/*
 * Keeps four independent flags for the first-run guides in the preferences behind PrefsBase. Each
 * flag has one getter and one setter over its own key. A getter passes false as the default, so a
 * flag that was never written reads as not done, blocked or shown.
 */
package com.special.home.data;

import com.special.common.prefs.PrefsBase;
import com.special.utils.Singleton;

/**
 * Flags of the first-run guide sequence, stored with the app's preferences.
 */
public class GuideState extends PrefsBase {
    /**
     * Builds the instance on the first getInstance() call and returns that one afterwards.
     * Singleton's locked get means concurrent first calls still share a single GuideState.
     */
    private static final Singleton<GuideState> holder = new Singleton<GuideState>() {
        @Override
        protected GuideState create() {
            return new GuideState();
        }
    };

    public static GuideState getInstance() {
        return holder.get();
    }

    /**
     * The key string is what ties a stored value to its getter. Changing it leaves the value saved
     * under the old key unread.
     */
    private static final String GUIDE_FINISHED = "guide_finished";
    public boolean isGuideFinished() {
        return getBoolean(GUIDE_FINISHED, false);
    }

    public void setGuideFinished(boolean finished) {
        putBoolean(GUIDE_FINISHED, finished);
    }

    private static final String GUIDE_BLOCKED = "guide_blocked";
    public boolean isGuideBlocked() {
        return getBoolean(GUIDE_BLOCKED, false);
    }

    public void setGuideBlocked(boolean blocked) {
        putBoolean(GUIDE_BLOCKED, blocked);
    }

    private static final String HEADER_GUIDE_SHOWN = "header_guide_shown";
    public boolean isHeaderGuideShown() {
        return getBoolean(HEADER_GUIDE_SHOWN, false);
    }

    public void setHeaderGuideShown(boolean shown) {
        putBoolean(HEADER_GUIDE_SHOWN, shown);
    }

    private static final String COMMON_GUIDE_SHOWN = "common_guide_shown";
    public boolean isCommonGuideShown() {
        return getBoolean(COMMON_GUIDE_SHOWN, false);
    }

    public void setCommonGuideShown(boolean shown) {
        putBoolean(COMMON_GUIDE_SHOWN, shown);
    }
}
