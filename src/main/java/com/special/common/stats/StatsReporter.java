/*
 * Every analytics report ends here: each one becomes a single log line made of the table name, a
 * space and the field string.
 */
package com.special.common.stats;

import com.special.utils.LogUtils;

/**
 * The one place where every reporter ends. The analytics server is not rebuilt: each event is
 * logged under the tag "StatsReporter" as its table and fields.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";

    public static void report(String table, String fields) {
        LogUtils.info(TAG, table + " " + fields);
    }

    /**
     * Example: type 3, action 1 and id 7 log "cm_notification type=3&action=1&notificationid=7".
     */
    public static void reportNotification(int type, int action, int notificationId) {
        report("cm_notification", "type=" + type + "&action=" + action + "&notificationid=" + notificationId);
    }
}
