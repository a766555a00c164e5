package com.cmcm.ad.interfaces;

/** Stand-in for the ad SDK's ad, not rebuilt: its code, its style and its placement id. */
public interface d_2 {
    int v();

    void b(int style);

    String w();
}
