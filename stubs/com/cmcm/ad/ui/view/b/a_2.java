package com.cmcm.ad.ui.view.b;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.ad.interfaces.d_2;
import com.cmcm.ad.interfaces.i;

/**
 * Stand-in for the ad SDK's view controller, not rebuilt. w_() builds a plain view: a label that
 * says it is an ad and a "Skip" button. A tap on the label (on the whole view when the option
 * "is_touch_click" is on) tells the operator listener 0, the button tells it 1. d() and v_()
 * (resume, stop) do nothing: the placeholder has nothing to play.
 */
public class a_2 {
    private final Activity activity;
    private final d_2 ad;
    private final Bundle options = new Bundle();
    private i listener;
    private View view;

    public a_2(Activity activity, d_2 ad) {
        this.activity = activity;
        this.ad = ad;
    }

    public void a(String key, boolean value) {
        options.putBoolean(key, value);
    }

    public void setAdOperatorListener(i listener) {
        this.listener = listener;
    }

    public void w_() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(activity);
        label.setTextColor(Color.BLACK);
        label.setText(ad.toString());
        Button skip = new Button(activity);
        skip.setText("Skip");
        layout.addView(label);
        layout.addView(skip);
        (options.getBoolean("is_touch_click") ? layout : label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tell(0);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tell(1);
            }
        });
        view = layout;
    }

    private void tell(int action) {
        if (listener != null) {
            listener.a(action, view, ad);
        }
    }

    public View getView() {
        return view;
    }

    public void d() {
    }

    public void v_() {
    }
}
