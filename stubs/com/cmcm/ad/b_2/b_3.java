package com.cmcm.ad.b_2;

/**
 * Stand-in for the ad SDK's placement ids, not rebuilt. o is the fallback placement; it is not
 * final, so a run can blank it to have no fallback ad.
 */
public class b_3 {
    public static String o = "10001_90";
}
