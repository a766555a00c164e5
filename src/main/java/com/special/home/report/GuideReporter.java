/*
 * Joins the three bytes as signed decimals into one query string, for example
 * action=1&guide=3&value=0, under the cm_home_guide event.
 */
package com.special.home.report;

import com.special.common.stats.StatsReporter;

/**
 * Reports a guide event: shown (1) or tapped (2), which guide, and a value.
 */
public class GuideReporter {
    public static void report(byte action, byte guide, byte value) {
        StatsReporter.report("cm_home_guide", "action=" + action + "&guide=" + guide + "&value=" + value);
    }
}
