package com.qq.e.ads.dfa;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK, not rebuilt: receives the results of GDTApkManager.loadGDTApk().
 */
public interface IGDTApkListener {
    void onApkLoad(GDTApk gdtApk);

    void onError(AdError adError);
}
