/*
 * Writes one "cm_ad_show" row per call, stamped with the current wall-clock time in milliseconds.
 */
package com.special.common.ad;

import com.special.common.stats.StatsReporter;

/**
 * Records each ad shown, with its time.
 */
public class AdShowTracker {
    public static void onAdShown() {
        StatsReporter.report("cm_ad_show", "time=" + System.currentTimeMillis());
    }
}
