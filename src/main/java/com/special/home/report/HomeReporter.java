/*
 * Sends the cm_home_main event with both bytes written as decimals, for example
 * function=2&action=1.
 */
package com.special.home.report;

import com.special.common.stats.StatsReporter;

/**
 * Reports a home screen action: the function it concerns and what was done.
 */
public class HomeReporter {
    public static void report(byte function, byte action) {
        StatsReporter.report("cm_home_main", "function=" + function + "&action=" + action);
    }
}
