/*
 * Maps an entry source and scene to an ad placement id, and writes commerce action events to the
 * "cm_commerce_action" table through StatsReporter.
 */
package com.special.commerce;

import com.cmcm.ad.interfaces.d_2;
import com.special.common.stats.StatsReporter;

/**
 * Placements of the interstitial and its action reports.
 */
public class CommerceTracker {
    private static final String TABLE = "cm_commerce_action";

    /**
     * The primary placement for an entry source and scene, or an empty id for a pair without one.
     */
    public static String getPosId(int from, int sense) {
        // The two ints are joined into a "from:sense" key, so from 1 with sense 2 becomes "1:2"
        // and selects "70026_12"; any other pair falls to default.
        switch (from + ":" + sense) {
            case "1:1":
                return "50013_11";
            case "1:2":
                return "70026_12";
            case "5:1":
                return "30001_51";
            default:
                return "";
        }
    }

    /**
     * Reports an action on the shown ad: 1 show, 2 click, 3 back, 4 close.
     */
    public static void reportAction(int action, d_2 ad, int sense) {
        // The ad must be non-null here, unlike AdReporter, which writes 0 when there is no ad.
        StatsReporter.report(TABLE, "action=" + action + "&posid=" + ad.w() + "&adtype=" + ad.v() + "&sense=" + sense);
    }

    /**
     * Short form that carries only the action, with no placement, ad or scene fields.
     */
    public static void report(int action) {
        StatsReporter.report(TABLE, "action=" + action);
    }
}
