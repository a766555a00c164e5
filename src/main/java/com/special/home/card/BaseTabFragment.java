/*
 * Contract between HomeActivity and its tab fragments: the tab bar reads the title and both icons,
 * and each tab supplies a type and reacts to the home page being shown.
 */
package com.special.home.card;

import android.app.Fragment;
import android.graphics.drawable.Drawable;

/**
 * A tab of HomeActivity: the fragment with its tab title and icons.
 */
public abstract class BaseTabFragment extends Fragment {
    public abstract String getTitle();

    public abstract Drawable getSelectedIcon();

    public abstract Drawable getIcon();

    public abstract int getTabType();

    /** Told whether the home page is the one shown. */
    public abstract void onSlideToMain(boolean show);
}
