/*
 * ARouter provider contract for commerce: showing an interstitial with a completion listener, and
 * reporting commerce events and plain actions.
 */
package com.special.connector.commerce;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICommerceProvider extends IProvider {
    void showInterstitial(int from, boolean isJump, long delayTime, int sense, InterstitialListener listener);

    void reportEvent(int scene, int security_advice_tab_id, int sub_scene, int pos, int action);

    void report(int action);
}
