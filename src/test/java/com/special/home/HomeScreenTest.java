/*
 * End-to-end checks of the home screen under Robolectric. They cover which cards each device type
 * shows, what header, card and footer taps start, how the guides advance, and what the services
 * and reward tips do. Each test launches through HomeRun and acts by clicking views or driving the
 * activity lifecycle. It then reads the started intents, the list text, the "StatsReporter" log
 * and AppPrefs. setUp dismisses any guide first, so guide state from another test does not carry
 * over.
 */
package com.special.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.common.prefs.AppPrefs;
import com.special.home.card.MainFragment;
import com.special.home.card.headerview.HeaderHelper;
import com.special.home.card.headerview.NewMainHeaderView;
import com.special.home.data.GuideState;
import com.special.home.guide.GuideHelper;
import com.special.popup.feature.InstallPopupScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Action of the system Wi-Fi panel, expected from a header tap at the current SDK level and
     * from the Wi-Fi header code.
     */
    private static final String WIFI_PANEL = "android.settings.panel.action.WIFI";
    /**
     * The same singleton the code under test uses, so values it writes can be read here directly.
     */
    private final AppPrefs prefs = AppPrefs.getInstance();

    @Before
    public void setUp() {
        GuideHelper.dismissGuide();
    }

    private static Intent started() {
        // Takes the next started activity from the application's queue. Each call consumes one
        // entry, and null means nothing further was started.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void j1OpenShowsTitleTabHeaderAndCards() {
        HomeActivity home = HomeRun.launch(128).get();
        assertEquals("Special Cleaner", HomeRun.text(home.findViewById(R.id.tv_main_head_title)));
        TextView tab = (TextView) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(0);
        assertEquals("Home", tab.getText().toString());
        assertSame(home.getDrawable(R.drawable.home_tab_home_selected).getConstantState(),
                tab.getCompoundDrawables()[1].getConstantState());
        assertTrue(((ViewGroup) home.findViewById(R.id.main_head_layout)).getChildAt(0) instanceof NewMainHeaderView);
        List<String> rows = HomeRun.texts(home);
        int n = rows.size();
        // Joins the first, second-to-last and last rows so that one assertion checks the list
        // starts with Wi-Fi and ends with More tools and the footer. The footer's two texts are
        // joined by HomeRun with " | ".
        assertEquals("Wi-Fi/More tools/Feedback | About", rows.get(0) + "/" + rows.get(n - 2) + "/" + rows.get(n - 1));
    }

    @Test
    public void aRecreatedHomeKeepsOneTabWithTheSameCards() {
        ActivityController<HomeActivity> controller = HomeRun.launch(128);
        List<String> cards = HomeRun.texts(controller.get());
        // recreate tears the activity down and rebuilds it. A single child in the tab container
        // shows the fragment was not added a second time.
        HomeActivity home = controller.recreate().get();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.home_tab_content)).getChildCount());
        assertEquals(cards, HomeRun.texts(home));
    }

    @Test
    public void j2FirstTapMarksTheCardAndRedrawsItsRow() {
        RecyclerView list = (RecyclerView) HomeRun.launch(100).get().findViewById(R.id.main_list);
        final List<Integer> redrawn = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                redrawn.add(start);
            }
        });
        // Row 1's colour is read before tapping. It is tapped twice, idling the main looper after
        // each tap, so the second tap must neither restore the colour nor cause another redraw.
        int highlight = ((TextView) list.getChildAt(1)).getCurrentTextColor();
        for (int tap = 0; tap < 2; tap++) {
            list.getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals(highlight, ((TextView) list.getChildAt(1)).getCurrentTextColor());
        // Only one change notification, at position 1, is allowed across both taps.
        assertEquals("[1]", redrawn.toString());
    }

    @Test
    public void j3FooterOpensFeedbackAndAbout() {
        List<View> rows = HomeRun.rows(HomeRun.launch(100).get());
        View footer = rows.get(rows.size() - 1);
        // The footer buttons are looked up inside the row view built by HomeRun.rows, not in the
        // list's laid-out children.
        footer.findViewById(R.id.home_footer_feedback).performClick();
        assertEquals("com.special.setting.FeedBackActivity", started().getComponent().getClassName());
        footer.findViewById(R.id.home_footer_about).performClick();
        assertEquals("com.special.setting.CnAboutActivity", started().getComponent().getClassName());
    }

    @Test
    public void j4HeaderTapOpensTheWifiPanel() {
        HomeRun.launch(128).get().findViewById(R.id.ic_broom).performClick();
        assertEquals(WIFI_PANEL, started().getAction());
    }

    @Test
    public void belowApi29TheWifiHeaderOpensTheWifiSettings() {
        View header = HomeRun.launch(128).get().findViewById(R.id.ic_broom);
        int sdk = Build.VERSION.SDK_INT;
        // Lowers SDK_INT only for the click and restores it in finally, because the field is
        // static and would otherwise leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            header.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());
    }

    @Test
    public void j5HeaderShowsCoolingOnReturnOnlyInCoolingMode() {
        ActivityController<HomeActivity> cooling = HomeRun.launch(122);
        String normal = HomeRun.prompt(cooling.get());
        // On device type 122, a header tap followed by pause and resume makes the prompt read
        // "Cooling down" on return.
        cooling.get().findViewById(R.id.home_header_junk_btn).performClick();
        cooling.pause().resume();
        assertEquals("Cooling down", HomeRun.prompt(cooling.get()));

        // The cooling flag set by that tap is cleared by the next launch on type 100, whose prompt
        // matches the normal text captured before the tap.
        assertTrue(prefs.isCoolingFlagForNewMainHeader());
        assertEquals(normal, HomeRun.prompt(HomeRun.launch(100).get()));
        assertFalse(prefs.isCoolingFlagForNewMainHeader());
    }

    @Test
    public void j6GuidesRunInOrderAndTheirTapsAct() {
        // Window focus is what starts a guide, and the header guide comes first.
        ActivityController<HomeActivity> controller = HomeRun.launch(122).windowFocusChanged(true);
        GuideState state = GuideState.getInstance();
        assertTrue(state.isHeaderGuideShown());
        // Tapping the overlay ends the header guide and records a cooling time.
        HomeRun.overlay(controller.get()).performClick();
        assertFalse(GuideHelper.isGuideActive());
        assertTrue(prefs.getCoolingTimeForNewMainHeader() > 0);

        // A second pause, resume and focus brings up the common guide. Its tap leaves no guide
        // active but the guides not yet finished; they are marked finished only on the following
        // focus.
        controller.pause().resume().windowFocusChanged(true);
        assertTrue(state.isCommonGuideShown());
        HomeRun.overlay(controller.get()).performClick();
        assertFalse(GuideHelper.isGuideActive() || state.isGuideFinished());
        assertEquals("Glow", HomeRun.prompt(controller.get()));
        controller.windowFocusChanged(true);
        assertTrue(state.isGuideFinished());
    }

    @Test
    public void theCommonGuideTapShowsTheWifiCardOnAWifiDevice() {
        // Marking the header guide as already shown makes the first focus start the common guide
        // directly.
        GuideState.getInstance().setHeaderGuideShown(true);
        ActivityController<HomeActivity> controller = HomeRun.launch(128).windowFocusChanged(true);
        assertTrue(GuideState.getInstance().isCommonGuideShown());
        HomeRun.overlay(controller.get()).performClick();
        assertEquals("Wi-Fi", HomeRun.prompt(controller.get()));
    }

    @Test
    public void j7ServicesPostTheNotificationAndStartThePopupScheduler() throws Exception {
        // Clears the scheduler's static instance by reflection, so this test starts with a fresh
        // scheduler.
        Field instance = InstallPopupScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // A properties file in the app's downloads directory that names a package is the input the
        // services read into the download set.
        Files.write(new File(downloads, "game.properties").toPath(), "packageName=com.example.game".getBytes());
        HomeActivity home = HomeRun.launch(100).get();
        // Polls for up to 100 rounds and stops as soon as the download set is non-empty. Each
        // round idles half a second of main-looper time and sleeps 50 ms for background work.
        for (int i = 0; i < 100 && prefs.getDownloadApkSet().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(Shadows.shadowOf(home.getSystemService(NotificationManager.class)).getNotification(4100));
        assertEquals("com.example.game", prefs.getDownloadApkSet().iterator().next().getPackageName());
    }

    @Test
    public void j8RewardTipsInflateOnceShowAndHide() {
        Activity home = HomeRun.launch(100).get();
        MainFragment fragment = (MainFragment) home.getFragmentManager().findFragmentById(R.id.home_tab_content);
        fragment.showRewardTips("Watch to earn");
        View tips = home.findViewById(R.id.tv_main_reward_video_tips);
        assertEquals("Watch to earn", HomeRun.text(tips));
        // After the first show the stub id no longer resolves, which shows the stub was inflated
        // and replaced.
        assertNull(home.findViewById(R.id.vs_reward_video_tips));
        fragment.hideRewardTips();
        assertEquals(View.GONE, tips.getVisibility());
        fragment.showRewardTips("Again");
        // Showing the tips again reuses the same view instead of inflating another.
        assertSame(tips, home.findViewById(R.id.tv_main_reward_video_tips));
        assertTrue(tips.isShown() && HomeRun.text(tips).equals("Again"));
    }

    @Test
    public void cardsAndTheirOrderFollowTheDeviceType() {
        // Shared ending of the expected lists for types 140 and 122. Type 122 differs from 140
        // only by a second Glow card.
        String tail = "Safety, More tools, Feedback | About]";
        assertEquals("[Overview, Glow, Junk files, CPU cooler, Apps, Boost, " + tail, HomeRun.texts(HomeRun.launch(140).get()).toString());
        assertEquals("[Overview, Glow, Glow, Junk files, CPU cooler, Apps, Boost, " + tail, HomeRun.texts(HomeRun.launch(122).get()).toString());
        // Types 128 and 100 share a different tail, and 128 adds a leading Wi-Fi card.
        tail = "Junk files, CPU cooler, Apps, Safety, Network, More tools, Feedback | About]";
        assertEquals("[Wi-Fi, Boost, " + tail, HomeRun.texts(HomeRun.launch(128).get()).toString());
        assertEquals("[Boost, " + tail, HomeRun.texts(HomeRun.launch(100).get()).toString());
    }

    private static String tapHeader(int deviceType) {
        HomeRun.launch(deviceType).get().findViewById(R.id.home_header_junk_btn).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatsReporter");
        // Returns the last StatsReporter message with its fixed prefix removed, so "cm_home_main
        // function=16&action=2" becomes "16&action=2".
        return logs.get(logs.size() - 1).msg.replace("cm_home_main function=", "");
    }

    @Test
    public void eachHeaderCodeStartsItsAction() {
        assertEquals("16&action=2", tapHeader(128));
        assertEquals(WIFI_PANEL, started().getAction());
        assertEquals("5&action=2", tapHeader(118));
        long cleaned = prefs.getJunkStdLastCleanTime();
        // The type 118 tap sets the junk clean time but leaves the cooling time at zero.
        assertTrue(cleaned > 0 && prefs.getCoolingTimeForNewMainHeader() == 0);
        assertEquals("12&action=2", tapHeader(122));
        long cooled = prefs.getCoolingTimeForNewMainHeader();
        assertTrue(cooled > 0);

        // Type 100 logs the same code as 122, but it starts nothing and changes neither time. Both
        // times are compared with the values saved earlier.
        assertEquals("12&action=2", tapHeader(100));
        assertNull(started());
        assertEquals(cleaned + "/" + cooled, prefs.getJunkStdLastCleanTime() + "/" + prefs.getCoolingTimeForNewMainHeader());
    }

    @Test
    public void coolingHeaderLastsForTheThreshold() {
        long threshold = HeaderHelper.getCoolingThreshold();
        // A cooling time one second past the threshold gives the normal prompt. Moving it 60
        // seconds inside the threshold makes the resumed screen show cooling.
        prefs.setCoolingTimeForNewMainHeader(System.currentTimeMillis() - threshold - 1000);
        ActivityController<HomeActivity> controller = HomeRun.launch(122);
        assertEquals("Your phone is in good shape", HomeRun.prompt(controller.get()));
        prefs.setCoolingTimeForNewMainHeader(System.currentTimeMillis() - threshold + 60000);
        controller.pause().resume();
        assertEquals("Cooling down", HomeRun.prompt(controller.get()));
    }
}
