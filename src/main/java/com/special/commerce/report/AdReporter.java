/*
 * Writes one row to the "cm_commerce_ad" table through StatsReporter for each ad show or failure;
 * the byte values are concatenated as decimals, so action 1 appears as "action=1".
 */
package com.special.commerce.report;

import com.cmcm.ad.interfaces.d_2;
import com.special.common.stats.StatsReporter;

/**
 * Reports an ad show (1) or failure (2) with its placement, the ad's code (0 without an ad), the
 * reason and the scene.
 */
public class AdReporter {
    public void report(byte action, String posId, d_2 ad, byte reason, byte sense) {
        StatsReporter.report("cm_commerce_ad", "action=" + action + "&posid=" + posId
                + "&adtype=" + (ad == null ? 0 : ad.v()) + "&reason=" + reason + "&sense=" + sense);
    }
}
