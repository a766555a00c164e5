/*
 * Tests NotificationBuilder's remote views, which it builds from a NotificationSetting and
 * NotificationParams. The tests also cover the click and dismiss statistics of a posted
 * notification, the order in which logo sources win, and the day and night colours. views inflates
 * the remote views into a real view tree and keeps it in v. The shown, text and background helpers
 * read from v, so each must follow a views call. A statistic is checked as the last message logged
 * under "StatsReporter".
 */
package com.special.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.base.service.PermanentService;
import com.special.popup.feature.NotificationBuilder;
import com.special.popup.feature.NotificationParams;
import com.special.popup.feature.NotificationSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so every test starts from empty setting and
     * params, and the defaults are what empty input produces.
     */
    private final NotificationSetting setting = new NotificationSetting();
    private final NotificationParams params = new NotificationParams();
    private final Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
    private View v;

    private View views() {
        // apply inflates the RemoteViews into a view tree with no parent, and the result is stored
        // in v for the reading helpers.
        return v = NotificationBuilder.createRemoteViews(setting, params).apply(app, null);
    }

    private int shown(int id) {
        return v.findViewById(id).getVisibility();
    }

    private TextView text(int id) {
        return v.findViewById(id);
    }

    private int background(int id) {
        // Precondition: the view's background must be a ColorDrawable, otherwise the cast throws.
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor();
    }

    private static List<ShadowLog.LogItem> stats() {
        return ShadowLog.getLogsForTag("StatsReporter");
    }

    private static void assertStat(int type, int action, int id) {
        // Compares against the latest log message only. For example, type 7, action 2 and id 4105
        // must read "cm_notification type=7&action=2&notificationid=4105".
        assertEquals("cm_notification type=" + type + "&action=" + action + "&notificationid=" + id,
                stats().get(stats().size() - 1).msg);
    }

    @Test
    public void shownTappedAndSwiped() throws Exception {
        setting.id = 4105;
        params.contentTitle = "Phone";
        // The HTML bold markup is rendered, so the displayed text is "5 apps" with no tags.
        params.contentText = "<b>5</b> apps";
        params.contentIcon1 = bitmap;
        params.cleanButtonGreen = true;
        NotificationBuilder.showNotification(setting, params);
        Notification n = shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(4105);
        v = n.contentView.apply(app, null);
        assertEquals("Phone", text(R.id.content_title).getText().toString());
        assertEquals("5 apps", text(R.id.content_text).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.content_icon_1));
        assertEquals(View.VISIBLE, shown(R.id.clean_btn_green));

        n.contentIntent.send();
        // The content intent starts PermanentService. The test builds that service from the
        // started intent and runs startCommand, which logs the click as action 2.
        Robolectric.buildService(PermanentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertStat(7, 2, 4105);
        // The delete intent is handled only after the main looper idles, and it is logged as
        // action 3 for the same id.
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertStat(7, 3, 4105);
    }

    @Test
    public void emptyParamsHideTheirViews() {
        views();
        assertEquals(View.GONE, shown(R.id.content_title));
        assertEquals(View.GONE, shown(R.id.layout_content));
        assertEquals(View.GONE, shown(R.id.clean_layout));

        params.cleanText = "Clean";
        views();
        assertEquals(View.VISIBLE, shown(R.id.clean_text));
    }

    @Test
    public void logoPrecedence() throws Exception {
        // The logo view is made visible by hand and then fresh remote views are reapplied onto it.
        // It stays visible, so default params leave that view's visibility alone.
        views().findViewById(R.id.notif_logo_iv).setVisibility(View.VISIBLE);
        NotificationBuilder.createRemoteViews(setting, params).reapply(app, v);
        assertEquals(View.VISIBLE, shown(R.id.notif_logo_iv));

        // With type 1 the default logo view shows the main icon, and each later field overrides
        // the one before it. A resource id beats the icon, a bitmap beats the resource id, and a
        // file URI beats the bitmap; the last two are told apart by their 4 and 6 pixel widths.
        params.notificationType = 1;
        assertEquals(R.drawable.main_icon, logoRes());
        params.logoResId = R.drawable.main_icon_36;
        assertEquals(R.drawable.main_icon_36, logoRes());
        params.logoBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(4, logoWidth());
        File file = new File(app.getCacheDir(), "logo.png");
        // Writes the 6x6 bitmap as a PNG, so an image loaded from the URI can be told from the 4x4
        // bitmap by its width.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        params.logoUri = Uri.fromFile(file);
        assertEquals(6, logoWidth());
    }

    private Drawable logo() {
        return ((ImageView) views().findViewById(R.id.notif_logo_default_iv)).getDrawable();
    }

    private int logoRes() {
        // Reads, through the Robolectric shadow, the resource id the drawable was created from.
        return shadowOf(logo()).getCreatedFromResId();
    }

    private int logoWidth() {
        return ((BitmapDrawable) logo()).getBitmap().getWidth();
    }

    @Test
    public void nightAndDayColours() {
        views();
        assertEquals(0xFF333333, text(R.id.content_title).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, background(R.id.notif_background_mask));

        // Switches the configuration to night mode, and the next views call picks up the night
        // colours.
        RuntimeEnvironment.setQualifiers("+night");
        views();
        assertEquals(0xFFFFFFFF, text(R.id.content_title).getCurrentTextColor());
        assertEquals(0xFFA5A5A5, text(R.id.content_text).getCurrentTextColor());
        assertEquals(0xFF262626, background(R.id.notif_background_mask));
    }

    @Test
    public void statsTypeOfId() {
        Bundle extras = new Bundle();
        // A bundle without the id key logs nothing.
        NotificationBuilder.handleNotificationClick(extras);
        assertTrue(stats().isEmpty());
        extras.putInt("features_card_not_id", 4112);
        NotificationBuilder.handleNotificationClick(extras);
        // Id 4112 is logged as type 8 and 5000 as type 1, both with action 2.
        assertStat(8, 2, 4112);
        extras.putInt("features_card_not_id", 5000);
        NotificationBuilder.handleNotificationClick(extras);
        assertStat(1, 2, 5000);
    }
}
