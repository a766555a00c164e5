/*
 * Tests that AppPrefs keeps its values in the "app_prefs" shared preferences, so that a second
 * instance reads them back. They also check that CPU temperature readings expire and that the
 * download set is stored as JSON, with beans that share a package name counting as one. Each test
 * starts from the singleton. It then either builds a new instance through the private constructor,
 * which proves a value came from storage and not from memory, or writes raw entries into the
 * preference file to force edge cases.
 */
package com.special.common.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.special.base.application.BaseApplication;
import com.special.common.AppDownloadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    /**
     * Builds a second AppPrefs through the private no-argument constructor instead of getInstance,
     * so anything it returns must have been read back from storage.
     */
    private static AppPrefs freshInstance() throws Exception {
        Constructor<AppPrefs> constructor = AppPrefs.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void valuesSurviveANewInstanceAndDefaultsAreAsWritten() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        assertTrue(prefs.isFirstLaunch());
        // The defaults on an empty store are -1 for the pid and null for the install record, while
        // the city id defaults to the empty string rather than null.
        assertEquals(-1, prefs.getUiPid());
        assertNull(prefs.getFirstInstallVersionAndStartTime());
        assertEquals("", prefs.getLastLocationCityId());

        prefs.setFirstLaunch(false);
        prefs.setUiPid(42);
        prefs.setAppFirstInstallTime(123456789012L);
        prefs.setLastLocationCityId("101010100");

        AppPrefs again = freshInstance();
        assertEquals(false, again.isFirstLaunch());
        assertEquals(42, again.getUiPid());
        assertEquals(123456789012L, again.getAppFirstInstallTime());
        assertEquals("101010100", again.getLastLocationCityId());
    }

    @Test
    public void cpuTemperatureIsReadableForThirtyMinutes() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.recordCpuTemperature(40, 55);
        assertArrayEquals(new int[]{40, 55}, prefs.getRecentCpuTemperature());

        // A temperature of 0 is accepted by the write but reads back as null, so zero counts as no
        // reading.
        prefs.recordCpuTemperature(40, 0);
        assertNull(prefs.getRecentCpuTemperature());

        prefs.recordCpuTemperature(40, 55);
        // Backdates the stored timestamp by exactly thirty minutes. The null result shows that a
        // reading is only valid for strictly less than thirty minutes.
        BaseApplication.getContext().getSharedPreferences("app_prefs", 0).edit()
                .putLong("cpu_temperature_temp_time", System.currentTimeMillis() - 30 * 60 * 1000L).commit();
        assertNull(prefs.getRecentCpuTemperature());
    }

    @Test
    public void downloadSetRoundTripsThroughJsonOncePerPackage() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        assertTrue(prefs.getDownloadApkSet().isEmpty());

        Set<AppDownloadBean> set = new LinkedHashSet<>();
        AppDownloadBean bean = new AppDownloadBean("Game", "http://logo");
        bean.setPackageName("com.example.game");
        bean.setAddTime(77L);
        set.add(bean);
        prefs.setDownloadApkSet(set);

        Set<AppDownloadBean> read = freshInstance().getDownloadApkSet();
        assertEquals(1, read.size());
        AppDownloadBean back = read.iterator().next();
        assertEquals("Game", back.getAppName());
        assertEquals(77L, back.getAddTime());

        AppDownloadBean same = new AppDownloadBean("Other", null);
        same.setPackageName("com.example.game");
        // A bean with a different name but the same package name is rejected by the set that was
        // read back, so equality goes by package name alone.
        assertEquals(false, read.add(same));

        // Corrupt JSON under the download key gives an empty set on the next read instead of an
        // exception.
        BaseApplication.getContext().getSharedPreferences("app_prefs", 0).edit()
                .putString("key_download_apk", "{not json").commit();
        assertTrue(prefs.getDownloadApkSet().isEmpty());
    }
}
