/*
 * Shows a full-screen ad inside a transparent activity and reports each stage of its display.
 * Callers use the static start method, which parks the listener in a static field and launches the
 * activity. onCreate, or onNewIntent for a running instance, reads from and sense before loadAd
 * runs. loadAd fetches adData for the placement id given by CommerceTracker.getPosId and falls
 * back to a second placement when that is empty. It then builds a controller view, stacks it and a
 * close button in rootView, and reports steps 4, 5 and 6 in that order. The close button, the ad
 * listener, the back key and each load failure all end in finish, which passes onFinish to the
 * listener once.
 */
package com.special.commerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cmcm.ad.data.a.a.e_2;
import com.special.base.application.BaseApplication;
import com.special.commerce.config.TouchClickConfig;
import com.special.commerce.report.AdReporter;
import com.special.commerce.report.CommerceEventBuilder;
import com.special.common.ad.AdShowTracker;
import com.special.connector.commerce.InterstitialListener;
import com.special.utils.DensityUtil;

@Route(path = "/commerce/InterstitialActivity")
public class InterstitialActivity extends Activity {
    // 入口来源
    private int from = 0;
    /**
     * Scene code read from the "sense" extra; it goes with from into getPosId and into every event
     * and report this activity sends.
     */
    private int sense = 0;
    
    /**
     * True when the current ad came from the second placement, which makes the step 5, 6 and 7
     * events carry source 3 instead of 2; loadAd resets it on each load.
     */
    private boolean usingFallback;

    private LinearLayout landingView;
    private com.cmcm.ad.interfaces.d_2 adData;
    private RelativeLayout rootView;
    /**
     * Kept only when adData.v() is 50013, so onResume and onStop reach the controller only for
     * that case; onNewIntent clears it before loading again.
     */
    com.cmcm.ad.ui.view.b.a_2 adController = null;
    View adView;
    /**
     * Static so that start can hand the listener to the instance the system creates later; a
     * second start call replaces whatever listener is stored.
     */
    private static InterstitialListener callback;
    boolean backPressed = false; // 是否按过back键

    public static void start(int from, boolean isJump, long delayMillis,int sense, InterstitialListener listener) {
        callback = listener;
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getContext(), InterstitialActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity; NO_ANIMATION suppresses the window transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("from", from);
        intent.putExtra("is_jump", isJump);
        intent.putExtra("delay_time", delayMillis);
        intent.putExtra("sense", sense);
        BaseApplication.getContext().startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, since Android rejects window feature requests once
        // content has been set.
        setContentView(R.layout.interstitial_activity_layout);
        // 附加设置窗口透明
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // init views, get extras, start ad
        this.initViews();
        // initViews runs first because loadAd reads from, sense, landingView and rootView.
        this.loadAd();
    }

    private void initViews() {
        rootView = findViewById(R.id.interstitial_root_view);
        landingView = findViewById(R.id.landing_view);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        readIntent(intent);
    }

    private void loadAd() {
        new CommerceEventBuilder()
                .setSource(1)
                .setFrom(from).setSense(sense)
                .setStep(4)
                .report();

        usingFallback = false;
        // The placement depends on both from and sense; the same id is reused in the failure
        // reports below.
        String placeid = CommerceTracker.getPosId(this.from, sense);
        adData = com.cmcm.ad.c_2.a().a(placeid, null, false);
        if (adData == null) {
            //主广告源没填充，尝试fallback广告源
            usingFallback = true;
            new CommerceEventBuilder().setAction(2).setSource(3)
                    .setFrom(from).setSense(sense)
                    .setStep(4)
                    .report();
            // The second attempt uses a fixed placement constant instead of the id derived from
            // from and sense.
            adData = com.cmcm.ad.c_2.a().a(com.cmcm.ad.b_2.b_3.o, null, false);
        }
        if (adData == null) {
            // Both lookups came back empty, so the failure is reported under the primary placement
            // id with code 5, and the activity closes before any view is added. The (byte) casts
            // keep only the low 8 bits, so a sense of 300 would be sent as 44.
            new AdReporter().report((byte) 2, CommerceTracker.getPosId(this.from, sense), adData, (byte) 5, (byte) sense);
            finish();
            return;
        }
        if (usingFallback){
            new CommerceEventBuilder().setSource(3).setSense(sense).setFrom(from)
                    .setStep(5)
                    .report();
        }else {
            new CommerceEventBuilder().setSource(2).setSense(sense).setFrom(from)
                    .setStep(5).report();
        }

        // adData.v() picks the value passed to adData.b: 50013 gives 23, 70026 gives 24 and
        // anything else gives 35. The same 50013 check later decides whether the controller is
        // kept.
        if (adData.v() == 50013) {
            adData.b(23);
        } else if (adData.v() == 70026) {
            adData.b(24);
        } else {
            adData.b(35);
        }

        // For this ad type the landing container is handed to the ad, along with a callback that
        // finishes the activity when u_() fires; onDestroy passes null for both again.
        if (adData instanceof com.cmcm.ad.data.a.a.a.d_2) {
            com.cmcm.ad.data.a.a.a.d_2 ad = (com.cmcm.ad.data.a.a.a.d_2) adData;
            ad.a(landingView);
            ad.a(new e_2.a_2() {
                @Override
                public void u_() {
                    InterstitialActivity.this.finish();
                }
            });
        }

        com.cmcm.ad.ui.view.b.a_2 controller = com.cmcm.ad.c_2.a().a(this, adData, null, null);
        // Without a controller there is no view to show, so this is reported with code 7 and the
        // activity closes.
        if (controller == null) {
            new AdReporter().report((byte) 2, CommerceTracker.getPosId(from, sense), adData, (byte) 7, (byte) sense);
            finish();
            return;
        }
        if (adData.v() == 50013){
            adController = controller;
        }
        // The touch-click flag is set on the controller before w_() is called and before its view
        // is taken and attached.
        controller.a("is_touch_click", TouchClickConfig.isTouchClickEnabled());
        controller.setAdOperatorListener(createAdListener());
        controller.w_();
        adView = controller.getView();
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(adView);
        // The close button is added after the full-size ad view, so the later child sits on top of
        // the ad in the RelativeLayout.
        addCloseButton();

        CommerceEventBuilder builder = new CommerceEventBuilder().setFrom(from).setSense(sense).setStep(6);
        if (usingFallback) {
            builder.setSource(3)
                    .report();
        }else {
            builder.setSource(2)
                    .report();
        }
        // The shown report uses adData.w() as its id rather than getPosId; action 1 then goes to
        // CommerceTracker, and AdShowTracker is notified.
        new AdReporter().report((byte) 1, adData.w(), adData, (byte) 0, (byte) sense);
        CommerceTracker.reportAction(1, adData, sense);
        AdShowTracker.onAdShown();
    }

    private void addCloseButton() {
        View v = LayoutInflater.from(this).inflate(R.layout.interstitial_close_btn_layout, null);
        if (v == null) {
            return;
        }
        // style is read from cm_interstitial_style/style and defaults to 0; only 3 and 4 switch
        // the button to the borderless drawable.
        int style = com.ijinshan.cloudconfig.deepcloudconfig.c_2
                .getIntValue(1,
                        "cm_interstitial_style", "style",
                        0);
        if (style == 3 || style == 4) {
            View btn = v.findViewById(R.id.app_close);
            btn.setBackgroundResource(R.drawable.no_border_close_btn);
        }
        // A 30 by 19 dp box pinned to the top-right corner, 14 dp below the top and 18 dp in from
        // the right edge; DensityUtil converts each value to pixels for the current screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 30f), DensityUtil.dp2px(this, 19f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, DensityUtil.dp2px(this, 14f), DensityUtil.dp2px(this, 18f), 0);
        v.setLayoutParams(lp);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping close reports action 4, the same code the ad listener sends for its
                // action 1, and then finishes.
                CommerceTracker.reportAction(4, adData, sense);
                InterstitialActivity.this.finish();
            }
        });
        rootView.addView(v);
    }

    /**
     * Action 1 reports 4; action 0 reports 2 plus the step 7 dismiss event. Every action,
     * including any other code, finishes the activity.
     */
    private com.cmcm.ad.interfaces.i createAdListener() {
        return new com.cmcm.ad.interfaces.i() {

            @Override
            public void a(int action, View view, com.cmcm.ad.interfaces.d_2 ad) {
                if (action == 1) {
                    CommerceTracker.reportAction(4, adData, sense);
                } else if (action == 0) {
                    CommerceTracker.reportAction(2, adData, sense);
                    InterstitialActivity.this.reportDismiss();
                }
                InterstitialActivity.this.finish();
            }
        };
    }

    /**
     * Runs when an existing instance receives a new launch. The extras are re-read, the earlier ad
     * and close button are removed and another ad is loaded into the same rootView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        readIntent(intent);
        // landingView is attached again right after clearing, so the container that loadAd hands
        // to the new ad sits in rootView. Clearing adController keeps onResume and onStop from
        // reaching the old controller if the new ad does not set it.
        rootView.removeAllViews();
        rootView.addView(landingView);
        adController = null;
        loadAd();
    }

    private void readIntent(Intent intent) {
        // Missing extras leave both fields at 0.
        from = intent.getIntExtra("from", 0);
        sense = intent.getIntExtra("sense", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        // releaseCallback runs before super.finish; the listener hears onFinish only on the first
        // finish call, because later calls find callback null.
        releaseCallback();
        super.finish();
    }

    private void releaseCallback() {
        if (callback != null) {
            callback.onFinish();
            callback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null) {
            adController.d();
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press does nothing, so action 3 is reported once; finish has already been
        // called by then.
        if (backPressed) return;
        backPressed = true;
        CommerceTracker.reportAction(3, adData, sense);
        finish();
    }

    /**
     * Step 7 event, sent from the listener's action 0 path; as in steps 5 and 6, its source
     * follows usingFallback.
     */
    public void reportDismiss() {
        CommerceEventBuilder builder = new CommerceEventBuilder().setFrom(from).setSense(sense).setStep(7);
        if (usingFallback) {
            builder.setSource(3)
                    .report();
        }else {
            builder.setSource(2)
                    .report();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adController != null) {
            adController.v_();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rootView is cleared and dropped only when from is neither 5 nor 1; for those two entries
        // it is left as it is.
        if (from != 5 && from != 1 && rootView != null) {
            rootView.clearAnimation();
            rootView = null;
        }

        // Passes null for both the container and the callback that loadAd set on this ad type,
        // then drops adData.
        if (adData instanceof com.cmcm.ad.data.a.a.a.d_2) {
            ((com.cmcm.ad.data.a.a.a.d_2) adData).a((ViewGroup) null);
            ((com.cmcm.ad.data.a.a.a.d_2) adData).a((e_2.a_2) null);
            adData = null;
        }
    }
}
