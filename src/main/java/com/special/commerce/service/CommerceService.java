/*
 * Exposes the commerce provider interface through ARouter. Interstitial requests go to
 * InterstitialActivity.start, and event reports go to CommerceEventBuilder or CommerceTracker.
 */
package com.special.commerce.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.commerce.CommerceTracker;
import com.special.commerce.InterstitialActivity;
import com.special.commerce.report.CommerceEventBuilder;
import com.special.connector.commerce.ICommerceProvider;
import com.special.connector.commerce.InterstitialListener;

@Route(path = "/commerce/service")
public class CommerceService implements ICommerceProvider {

    @Override
    public void showInterstitial(int from, boolean isJump, long delayTime, int sense, InterstitialListener listener) {
        InterstitialActivity.start(from, isJump, delayTime, sense ,listener);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void reportEvent(int scene, int security_advice_tab_id, int sub_scene, int pos, int action) {
        // Each argument lands in a differently named field: scene becomes sense,
        // security_advice_tab_id becomes from, sub_scene becomes step and pos becomes source, so
        // callers must pass values in that order.
        new CommerceEventBuilder().setSense(scene).
                setFrom(security_advice_tab_id)
                .setStep(sub_scene)
                .setSource(pos)
                .setAction(action).report();
    }
    @Override
    public void report(int action) {
        CommerceTracker.report(action);
    }
}
