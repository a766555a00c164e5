/*
 * Keeps at most one overlay at a time in a static field. showGuide first removes any earlier
 * layer. It then merges the targets' on-screen rectangles into one area and places the hint at
 * that area's top-left corner on a full-size dimmed layer. That layer is added to the activity's
 * android.R.id.content view and remembered. isGuideActive and isGuideVisible read the remembered
 * layer, and dismissGuide detaches it and forgets it.
 */
package com.special.home.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.special.home.R;

/**
 * Lays one guide at a time over the activity's content: a dimmed layer with a hint placed over
 * the target views. A tap on it hands the guide's type to its listener.
 */
public class GuideHelper {

    public interface GuideListener {
        void onGuideAction(int type);
    }

    /**
     * Shared by every activity. It points at the last layer shown until dismissGuide clears it.
     */
    private static View guideView;

    public static void showGuide(Activity activity, View[] targets, final int type, final GuideListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removing the old layer first is what keeps two overlays from ever stacking.
        dismissGuide();
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        // The colour is ARGB: translucent black over the whole content.
        layer.setBackgroundColor(0x99000000);
        // Starts empty, and Rect.union ignores an empty rectangle. A target with an empty visible
        // rect therefore adds nothing, and with no targets the hint sits at 0,0.
        Rect area = new Rect();
        for (View target : targets) {
            Rect rect = new Rect();
            target.getGlobalVisibleRect(rect);
            area.union(rect);
        }
        TextView hint = new TextView(activity);
        hint.setText(R.string.guide_hint);
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Puts the hint's top-left at the union's top-left, in the coordinates
        // getGlobalVisibleRect returned.
        lp.setMargins(area.left, area.top, 0, 0);
        layer.addView(hint, lp);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null by the time the layer is tapped.
                listener.onGuideAction(type);
            }
        });
        content.addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        guideView = layer;
    }

    public static boolean isGuideActive() {
        return guideView != null;
    }

    public static boolean isGuideVisible() {
        // Unlike isGuideActive, this is false while the layer is held but it or an ancestor is
        // hidden or detached from a window.
        return guideView != null && guideView.isShown();
    }

    public static void dismissGuide() {
        // Detaches the layer only while it has a parent. The field is cleared either way, so a
        // layer whose activity went away no longer counts as active.
        if (guideView != null && guideView.getParent() != null) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }
}
