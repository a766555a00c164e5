/*
 * Header view that inflates home_header_view into itself. The caller wires the junk and broom
 * click listeners and hands over the header background view, the title bar image and a scrim
 * listener. showNormal or setCoolingState then applies one prompt string and one scrim drawable to
 * all of these together, so all three setters must be called before either state method.
 */
package com.special.home.card.headerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.home.R;

/**
 * The home header: a prompt, a junk button and a broom. Its state (normal or cooling) sets the
 * prompt and the scrim drawn behind the header and the title bar.
 */
public class NewMainHeaderView extends FrameLayout {
    private final TextView promptText;
    /**
     * Supplied by the caller; showState writes to each of these without a null check, so every
     * setter must have been called first.
     */
    private View headerBgView;
    private ImageView titleBgImageView;
    private HeaderScrimListener scrimListener;

    public NewMainHeaderView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with this view as the parent, so the layout's views become its children and
        // findViewById on this view finds them.
        inflate(context, R.layout.home_header_view, this);
        // Found once here; HomeCard.showInHeader looks up the same view by id and replaces its
        // text.
        promptText = findViewById(R.id.prompt_text);
    }

    public void setOnJunkBtnClickListener(OnClickListener listener) {
        findViewById(R.id.home_header_junk_btn).setOnClickListener(listener);
    }

    public void setOnBroomClickListener(OnClickListener listener) {
        findViewById(R.id.ic_broom).setOnClickListener(listener);
    }

    public void setHeaderBgView(View view) {
        headerBgView = view;
    }

    public void setTitleBgImageView(ImageView view) {
        titleBgImageView = view;
    }

    public void setOnScrimListener(HeaderScrimListener listener) {
        scrimListener = listener;
    }

    public void showNormal(RelativeLayout layout) {
        showState(layout, R.string.home_header_normal, R.drawable.home_scrim_normal);
    }

    public void setCoolingState(RelativeLayout layout) {
        showState(layout, R.string.home_header_cooling, R.drawable.home_scrim_cooling);
    }

    /**
     * The visible views are updated before the listener runs, so the listener sees the new state
     * already applied. Example: setCoolingState sets home_header_cooling and passes
     * home_scrim_cooling to the layout, the header background, the title image and the listener.
     */
    private void showState(RelativeLayout layout, int promptRes, int scrimRes) {
        promptText.setText(promptRes);
        layout.setBackgroundResource(scrimRes);
        headerBgView.setBackgroundResource(scrimRes);
        titleBgImageView.setImageResource(scrimRes);
        scrimListener.onScrimChanged(scrimRes);
    }
}
