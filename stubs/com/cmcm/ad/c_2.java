package com.cmcm.ad;

import android.app.Activity;

import com.cmcm.ad.interfaces.d_2;
import com.cmcm.ad.ui.view.b.a_2;

/**
 * Stand-in for the ad SDK's manager, not rebuilt. It serves one plain placeholder ad for any
 * placement id and none for an empty one. The ad's v() code is the number before the first '_'
 * of the id (0 when there is none): "50013_11" gives 50013.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    /** The ad for a placement, or null for an empty id. */
    public d_2 a(String placeId, Object extra, boolean preload) {
        if (placeId == null || placeId.isEmpty()) {
            return null;
        }
        int code;
        try {
            code = Integer.parseInt(placeId.split("_")[0]);
        } catch (NumberFormatException e) {
            code = 0;
        }
        return new com.cmcm.ad.data.a.a.a.d_2(placeId, code);
    }

    /** The view controller for an ad, or null without an ad. */
    public a_2 a(Activity activity, d_2 ad, Object x, Object y) {
        return ad == null ? null : new a_2(activity, ad);
    }
}
