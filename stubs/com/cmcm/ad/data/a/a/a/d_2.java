package com.cmcm.ad.data.a.a.a;

import android.view.ViewGroup;

import com.cmcm.ad.data.a.a.e_2;

/**
 * Stand-in for the ad SDK's ad, not rebuilt: the plain placeholder ad the manager serves. It has
 * no landing page, so it keeps neither the landing container nor the close callback.
 */
public class d_2 implements com.cmcm.ad.interfaces.d_2 {
    private final String placeId;
    private final int code;
    private int style;

    public d_2(String placeId, int code) {
        this.placeId = placeId;
        this.code = code;
    }

    public int v() {
        return code;
    }

    public void b(int style) {
        this.style = style;
    }

    public String w() {
        return placeId;
    }

    public void a(ViewGroup landing) {
    }

    public void a(e_2.a_2 closeCallback) {
    }

    @Override
    public String toString() {
        return "Ad " + placeId + " (style " + style + ")";
    }
}
