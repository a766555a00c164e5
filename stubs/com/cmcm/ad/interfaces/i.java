package com.cmcm.ad.interfaces;

import android.view.View;

/** Stand-in for the ad SDK's operator listener, not rebuilt: told 0 on a tap, 1 on a close. */
public interface i {
    void a(int action, View view, d_2 ad);
}
