/*
 * Scales itself with its app bar's collapse. When attached, it walks up the parent chain to the
 * first AppBarLayout and registers for offset changes, then turns each offset into a uniform
 * scale. setScaleRange sets the curve; with the defaults the scale stays 1 at every offset.
 */
package com.special.home.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The header's content. It shrinks as the app bar collapses: full size up to the collapse
 * fraction start, minScale from the fraction end on.
 */
public class MainPageAutoScaleLayout extends RelativeLayout implements AppBarLayout.OnOffsetChangedListener {
    private float minScale = 1F;
    private float start = 0F;
    private float end = 1F;

    public MainPageAutoScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleRange(float minScale, float start, float end) {
        this.minScale = minScale;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stops at the nearest AppBarLayout; without one the view never scales.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof AppBarLayout) {
                ((AppBarLayout) parent).addOnOffsetChangedListener(this);
                return;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // The offset runs from 0 when expanded to -range when collapsed, so fraction goes from 0
        // to 1; a range of 0 means nothing can collapse.
        float fraction = range == 0 ? 0F : -verticalOffset / (float) range;
        // Precondition: start must be less than end, or the division breaks. Example: start 0.2,
        // end 0.8, minScale 0.6 and fraction 0.5 give progress 0.5 and scale 1 - 0.5 * 0.4 = 0.8.
        float progress = Math.max(0F, Math.min(1F, (fraction - start) / (end - start)));
        float scale = 1F - progress * (1F - minScale);
        setScaleX(scale);
        setScaleY(scale);
    }
}
