package com.cmcm.ad.data.a.a;

/** Stand-in for the ad SDK's ad data, not rebuilt: holds only the close callback type. */
public class e_2 {
    /** Told when an ad closes its own page. */
    public interface a_2 {
        void u_();
    }
}
