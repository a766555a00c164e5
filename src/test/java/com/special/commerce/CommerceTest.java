/*
 * Robolectric tests of the commerce provider reached through ARouter. Most tests ask it for an
 * interstitial, take the activity intent it started from the shadow application, and build
 * InterstitialActivity from that intent. They then check the view order, the close style, the
 * finish callback and the lines logged under the StatsReporter tag. Cloud settings are set by
 * writing a properties file into the app's files directory before the code that reads them runs.
 */
package com.special.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.ad.b_2.b_3;
import com.special.commerce.config.TouchClickConfig;
import com.special.connector.commerce.ICommerceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CommerceTest {
    /**
     * Counts finish callbacks. JUnit creates a new test object for each test, so the count starts
     * at 0 every time.
     */
    private int finished;

    private static ICommerceProvider service() {
        return (ICommerceProvider) ARouter.getInstance().build("/commerce/service").navigation();
    }

    private static Intent start(int from, int sense, Runnable onFinish) {
        // onFinish::run adapts the Runnable to the callback showInterstitial expects. from, the
        // true flag, the 5L delay and sense come back as the started intent's extras, as the first
        // test checks.
        service().showInterstitial(from, true, 5L, sense, onFinish::run);
        // getNextStartedActivity removes the intent it returns, so each start is read once, and it
        // is null if nothing was started.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private InterstitialActivity show(int from, int sense) {
        // Every show adds to the same finished field, so a test showing several interstitials sees
        // their sum.
        Intent intent = start(from, sense, () -> finished++);
        return Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
    }

    private static String logs() {
        StringBuilder sb = new StringBuilder();
        // Keeps only lines with the StatsReporter tag, in logging order, one per line. Robolectric
        // resets ShadowLog between tests, which the exact match in j10 depends on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static void cloud(String text) throws Exception {
        // Rewrites the whole file each time, so only the last key written is set.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cloud_config.properties").toPath(), text.getBytes());
    }

    private static int closeBackground(InterstitialActivity a) {
        // getCreatedFromResId gives the drawable resource the close button's background was loaded
        // from, so it can be compared with R.drawable ids.
        return Shadows.shadowOf(a.findViewById(R.id.app_close).getBackground()).getCreatedFromResId();
    }

    private static TextView label(InterstitialActivity a) {
        // Expects adView to be a ViewGroup whose first child is the TextView label.
        return (TextView) ((ViewGroup) a.adView).getChildAt(0);
    }

    @Test
    public void j9InterstitialShowsPrimaryAdUnderCloseAndClosesOnce() {
        // from 1 and sense 1 is the case whose placement 50013_11 the logged lines below expect.
        Intent intent = start(1, 1, () -> finished++);
        assertEquals(1, intent.getIntExtra("from", 0));
        assertTrue(intent.getBooleanExtra("is_jump", false));
        assertEquals(5L, intent.getLongExtra("delay_time", 0));
        assertEquals(1, intent.getIntExtra("sense", 0));
        InterstitialActivity a = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        ViewGroup root = a.findViewById(R.id.interstitial_root_view);
        // Child order is drawing order. The ad at index 1 lies under the close button at index 2.
        assertSame(a.adView, root.getChildAt(1));
        View close = root.getChildAt(2);
        assertEquals(R.id.app_close, close.getId());
        close.performClick();
        // One click must both finish the activity and run the callback exactly once.
        assertTrue(a.isFinishing());
        assertEquals(1, finished);
        String logs = logs();
        // contains checks each line or fragment on its own, so order and extra lines are not
        // tested here.
        assertTrue(logs.contains("cm_commerce_event sense=1&from=1&step=4&source=1&action=0"));
        assertTrue(logs.contains("step=5&source=2"));
        assertTrue(logs.contains("step=6&source=2"));
        assertTrue(logs.contains("cm_commerce_ad action=1&posid=50013_11&adtype=50013&reason=0&sense=1"));
        assertTrue(logs.contains("cm_commerce_action action=1&posid=50013_11"));
        assertTrue(logs.contains("cm_commerce_action action=4&posid=50013_11"));
    }

    @Test
    public void j10EventsReachStatsWithFieldsMapped() {
        service().reportEvent(1, 2, 3, 4, 5);
        service().report(7);
        // An exact match. The five ints map in order onto sense, from, step, source and action,
        // report(7) becomes action=7, and nothing else may be logged.
        assertEquals("cm_commerce_event sense=1&from=2&step=3&source=4&action=5\ncm_commerce_action action=7\n", logs());
    }

    @Test
    public void j15SwitchesComeFromCloudConfigWithDefaults() throws Exception {
        // With no cloud file yet the defaults apply: touch click off and the bordered close
        // button.
        assertFalse(TouchClickConfig.isTouchClickEnabled());
        assertEquals(R.drawable.interstitial_close_btn, closeBackground(show(1, 1)));
        cloud("cm_touch_click.intersitital_touch=true");
        // True right after the write, so this test needs the setting to be read when asked for,
        // not once at start.
        assertTrue(TouchClickConfig.isTouchClickEnabled());
    }

    @Test
    public void closeStylesThreeAndFourAreBorderless() throws Exception {
        // The expected drawable follows style > 2: style 2 keeps the bordered button, while 3 and
        // 4 get the borderless one.
        for (int style : new int[]{2, 3, 4}) {
            // Each round overwrites the file with one style and builds a new activity to read it.
            cloud("cm_interstitial_style.style=" + style);
            assertEquals(style > 2 ? R.drawable.no_border_close_btn : R.drawable.interstitial_close_btn, closeBackground(show(1, 1)));
        }
    }

    @Test
    public void fallbackAdServesWhenPrimaryHasNoneAndAnAdTapCloses() {
        // from 9 with sense 9 has no primary ad, so the fallback placement 10001_90 in style 35 is
        // shown.
        InterstitialActivity a = show(9, 9);
        assertEquals("Ad 10001_90 (style 35)", label(a).getText().toString());
        // Tapping the ad itself closes the interstitial and logs the click as action=2 for that
        // placement.
        label(a).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, finished);
        String logs = logs();
        assertTrue(logs.contains("step=4&source=3&action=2"));
        assertTrue(logs.contains("step=5&source=3"));
        assertTrue(logs.contains("cm_commerce_action action=2&posid=10001_90"));
        assertTrue(logs.contains("step=7&source=3"));
    }

    @Test
    public void noAdFromEitherPlacementReportsAndClosesAtOnce() {
        // Blanks b_3.o for this test only. finally restores it so the change does not carry into
        // later tests in the same JVM.
        String fallback = b_3.o;
        b_3.o = "";
        try {
            InterstitialActivity a = show(9, 9);
            assertTrue(a.isFinishing());
            assertEquals(1, finished);
            // With no ad at all, the ad event carries an empty posid, adtype 0 and reason 5.
            assertTrue(logs().contains("cm_commerce_ad action=2&posid=&adtype=0&reason=5&sense=9"));
        } finally {
            b_3.o = fallback;
        }
    }

    @Test
    public void adCodeSetsStyleAndOnly50013KeepsController() {
        // from and sense together pick the ad. (1,1) gives 50013_11 in style 23 and keeps a
        // controller. (1,2) gives 70026_12 in style 24, and (5,1) gives 30001_51 in style 35,
        // neither with a controller.
        InterstitialActivity a = show(1, 1);
        assertEquals("Ad 50013_11 (style 23)", label(a).getText().toString());
        assertNotNull(a.adController);
        a = show(1, 2);
        assertEquals("Ad 70026_12 (style 24)", label(a).getText().toString());
        assertNull(a.adController);
        a = show(5, 1);
        assertEquals("Ad 30001_51 (style 35)", label(a).getText().toString());
        assertNull(a.adController);
    }

    @Test
    public void backTwiceReportsOnceAndFinishesOnce() {
        InterstitialActivity a = show(1, 1);
        // A second back press must neither finish nor report again.
        a.onBackPressed();
        a.onBackPressed();
        assertEquals(1, finished);
        // Each logged line ends with a newline, so the text after the last match is never empty.
        // The part count minus one is therefore the number of action=3 lines.
        assertEquals(1, logs().split("cm_commerce_action action=3").length - 1);
    }
}
