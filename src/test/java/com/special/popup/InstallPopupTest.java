/*
 * Tests the install popup flow. The scheduler reads the stored download set, drops expired and
 * null entries, and when a stored package is installed it starts an activity whose "package_name"
 * extra names it. Tests seed the package manager with install and the prefs with store, then start
 * the scheduler. They then advance main-looper time with idle, which returns the package name of
 * the next started activity, or null. resetScheduler clears the static singleton before each test
 * so loops from one test cannot run in another.
 */
package com.special.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.common.AppDownloadBean;
import com.special.common.prefs.AppPrefs;
import com.special.connector.interfaces.IPopupToolService;
import com.special.popup.feature.InstallDialogActivity;
import com.special.popup.feature.InstallPopupScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = AppPrefs.getInstance();

    @Before
    public void resetScheduler() throws Exception {
        Field instance = InstallPopupScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Registers each name as installed with the shadow package manager; the PackageInfo carries
     * only the package name.
     */
    static void install(String... pkgs) {
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Every stored set begins with a null entry so that readers must tolerate it. The expected
     * strings show it survives until the scheduler prunes.
     */
    static void store(String... pkgs) {
        Set<AppDownloadBean> set = new LinkedHashSet<>();
        set.add(null);
        for (String pkg : pkgs) {
            AppDownloadBean bean = new AppDownloadBean(pkg, null);
            bean.setPackageName(pkg);
            // Names starting with "old" get an add time 31 minutes in the past, which is old
            // enough for the scheduler to drop them. All other names are stamped with the current
            // time.
            bean.setAddTime(System.currentTimeMillis() - (pkg.startsWith("old") ? 31 * 60000L : 0));
            set.add(bean);
        }
        AppPrefs.getInstance().setDownloadApkSet(set);
    }

    private String idle(int seconds) {
        // Advances the main looper's clock by the given seconds, running every task that falls
        // due, and then reads at most one started activity. idle(0) runs only tasks that are
        // already due.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("package_name");
    }

    @Test
    public void checkPopupStoresEachApkOnceAndOpensItWhenInstalled() throws Exception {
        // checkPopup, reached through an ARouter path lookup that relies on ShadowDexFile, reads
        // this file's package and app name into the download set.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "a.properties").toPath(), "packageName=com.game\nappName=Game".getBytes());
        ((IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation()).checkPopup();
        // Nothing opens within a second because com.game is not installed yet.
        assertNull(idle(1));
        Set<AppDownloadBean> set = prefs.getDownloadApkSet();
        install("com.game");
        assertEquals("com.game", idle(6));
        // Opening the popup leaves the set and the entry's add time as they were, so the entry was
        // stored once and never restamped.
        assertEquals(set.toString(), prefs.getDownloadApkSet().toString());
        assertEquals(set.iterator().next().getAddTime(), prefs.getDownloadApkSet().iterator().next().getAddTime());
    }

    @Test
    public void prunesOpensTheFirstInstalledAndStopsWhenEmptyOrDialogOpen() {
        install("old.a", "b", "c");
        store("old.a", "new", "b", "c");
        InstallPopupScheduler.getInstance().startActivate();
        // b is the first entry that is both current and installed, because old.a expires and new
        // is not installed.
        assertEquals("b", idle(1));
        // Nothing else is due at once, so only one popup opens per round.
        assertNull(idle(0));
        assertEquals("[new/new, b/b, c/c]", prefs.getDownloadApkSet().toString());

        // The scheduler opens nothing while the dialog flag is set, and clearing the flag does not
        // bring it back within a minute.
        prefs.setInstallDialogActivityOpen(true);
        assertNull(idle(6));
        prefs.setInstallDialogActivityOpen(false);
        assertNull(idle(60));

        // A set holding only an expired entry prunes to empty and stops the scheduler. Storing b
        // afterwards does not restart it, but a package-added broadcast does, and b opens within a
        // second.
        store("old.a");
        InstallPopupScheduler.getInstance().startActivate();
        assertNull(idle(1));
        store("b");
        assertNull(idle(60));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:b")));
        assertEquals("b", idle(1));
    }

    @Test
    public void retriesWhileTheInstallerIsInFront() {
        install("b");
        store("b");
        // While the foreground flag is set the scheduler keeps retrying instead of stopping.
        // Thirty seconds pass with nothing opened, and once the flag is cleared b opens within six
        // seconds.
        prefs.setCleanmasterForeground(true);
        InstallPopupScheduler.getInstance().startActivate();
        assertNull(idle(30));
        prefs.setCleanmasterForeground(false);
        assertEquals("b", idle(6));
    }

    @Test
    public void showsTheAppOpensItAndKeepsTheLoopsStopped() throws Exception {
        ComponentName main = new ComponentName("com.game", "com.game.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers a launcher activity for com.game so that the open button has an intent to
        // resolve.
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
        install("b");
        store("com.game", "b");

        // start only queues the dialog's intent. The test takes that intent and builds the
        // activity itself.
        InstallDialogActivity.start("Game", "com.game", new File("src/main/res/drawable/main_icon.png").toURI().toString(), false, "gdt");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<InstallDialogActivity> controller = Robolectric.buildActivity(InstallDialogActivity.class, intent);
        InstallDialogActivity activity = controller.setup().get();
        assertEquals("Game", ((TextView) activity.findViewById(R.id.popup_install_name)).getText().toString());
        ImageView logoView = activity.findViewById(R.id.popup_install_logo);
        // Polls up to 250 times, sleeping 20 ms and idling each time, until the logo loaded from
        // the file URI arrives as a bitmap.
        for (int i = 0; i < 250 && !(logoView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(logoView.getDrawable() instanceof BitmapDrawable);
        // Showing the dialog removed com.game from the stored set but left the null entry and b.
        assertEquals("[null, b/b]", prefs.getDownloadApkSet().toString());

        InstallPopupScheduler.getInstance().startActivate();
        // With the dialog open the scheduler opens nothing for a minute, even though b is
        // installed.
        assertNull(idle(60));

        activity.findViewById(R.id.popup_install_open).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
        // Destroying the activity is what clears the open flag.
        controller.destroy();
        assertFalse(prefs.isInstallDialogActivityOpen());
    }
}
