/*
 * Records a cooling without doing any work of its own: it stores the time and a flag in AppPrefs
 * for the home header, then reports the entry source.
 */
package com.special.cpu;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.common.prefs.AppPrefs;
import com.special.common.stats.StatsReporter;
import com.special.connector.cpu.ICpuPovider;

/**
 * Routed provider of CPU cooling. A cooling records its time and flag for the home header.
 */
@Route(path = "/cpu/CpuNormalActivity")
public class CpuCoolingProvider implements ICpuPovider {
    @Override
    public void startCooling(Context context, int from) {
        // HeaderHelper.getLastCoolingTime reads this value back for the header.
        AppPrefs.getInstance().setCoolingTimeForNewMainHeader(System.currentTimeMillis());
        AppPrefs.getInstance().setCoolingFlagForNewMainHeader(true);
        StatsReporter.report("cm_cpu_cooling", "from=" + from);
    }

    @Override
    public void init(Context context) {
    }
}
