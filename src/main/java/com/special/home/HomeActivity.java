/*
 * Hosts the tab fragments and a tab bar. A fresh start builds the tab through ARouter and adds it
 * to the content container. A recreate reuses the fragment the FragmentManager restored instead of
 * adding a second one. A guide callback registered by a tab runs whenever the window gains focus,
 * and showPendingGuide marks the guide sequence finished in GuideState.
 */
package com.special.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.common.wallpaper.WallpaperHelper;
import com.special.home.card.BaseTabFragment;
import com.special.home.data.GuideState;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It shows its tab (the fragment at /home/MainFragment; on a recreate, the one the
 * system restored) above a tab bar. Its window gaining focus counts as the wallpaper being ready,
 * which runs the pending guide callback.
 */
public class HomeActivity extends Activity {
    /**
     * Order matters: refreshTabs treats index 0 as the current tab.
     */
    private final List<BaseTabFragment> tabs = new ArrayList<>();
    private LinearLayout tabBar;
    private WallpaperHelper.Callback pendingGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        tabBar = findViewById(R.id.home_tab_bar);
        // The FragmentManager restores the earlier fragment by itself, so adding a new one here
        // would stack two tabs in the container.
        if (savedInstanceState != null) {
            tabs.add((BaseTabFragment) getFragmentManager().findFragmentById(R.id.home_tab_content));
            // Skips the ARouter build so the restored fragment stays the only tab.
            return;
        }
        // The route must resolve to a BaseTabFragment, or the cast throws.
        BaseTabFragment tab = (BaseTabFragment) ARouter.getInstance().build("/home/MainFragment").navigation();
        tabs.add(tab);
        getFragmentManager().beginTransaction().add(R.id.home_tab_content, tab).commit();
    }

    /** Draws one tab bar entry per tab; the current (first) tab shows its selected icon. */
    public void refreshTabs() {
        // Old entries are cleared first, so repeated calls rebuild the bar instead of appending to
        // it.
        tabBar.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            BaseTabFragment tab = tabs.get(i);
            TextView view = new TextView(this);
            view.setText(tab.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, i == 0 ? tab.getSelectedIcon() : tab.getIcon(), null, null);
            // A width of 0 with weight 1 gives every entry an equal share of the bar's width.
            tabBar.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Keeps the callback; it runs each time the wallpaper is ready. */
    public void registerPendingGuide(WallpaperHelper.Callback callback) {
        // Only one callback is kept; a later registration replaces the earlier one.
        pendingGuide = callback;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus also returns after dialogs and when coming back from other activities, so the
        // callback can run many times; it stays registered until it is replaced.
        if (hasFocus && pendingGuide != null) {
            pendingGuide.onReady();
        }
    }

    /** The last step of the guide sequence. This activity has no guide of its own, so it ends it. */
    public void showPendingGuide() {
        GuideState.getInstance().setGuideFinished(true);
    }
}
