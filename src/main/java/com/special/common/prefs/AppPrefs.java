/*
 * Holds app-wide persisted settings behind one shared instance. Each value has a string key
 * constant and a getter/setter pair that go through PrefsBase's typed put and get helpers with a
 * per-key default. Most entries are plain flags, counters, timestamps or strings. Two pairs build
 * keys by appending an int, for feature use times and guide dialog show lists. The CPU temperature
 * entries store a timestamp so that readings expire after 30 minutes. The download set is stored
 * as Gson JSON and read back from it.
 */
package com.special.common.prefs;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.special.common.AppDownloadBean;
import com.special.utils.Singleton;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AppPrefs extends PrefsBase {
    /**
     * create() is the one place an AppPrefs is built, and the private constructor below keeps code
     * outside the class from making others.
     */
    private static final Singleton<AppPrefs> holder = new Singleton<AppPrefs>() {
        @Override
        protected AppPrefs create() {
            return new AppPrefs();
        }
    };

    /**
     * Callers share the object that holder.get() returns, so every reader and writer goes through
     * the same instance.
     */
    public static AppPrefs getInstance() {
        return holder.get();
    }

    /**
     * An instance field, unlike most keys here; only setVersionUpgrade and isVersionUpgrade use
     * it.
     */
    private final String versionUpgradeKey = "version_upgrade";

    private AppPrefs() {
    }

    /**
     * 用户是否已经同意EUAL
     */
    private static final String SP_KEY_IS_USER_ALLOW_EULA = "user_has_allow_eula";
    public void setUserAllowEula(boolean allowed) {
        putBoolean(SP_KEY_IS_USER_ALLOW_EULA, allowed);
    }

    public boolean isUserAllowEula() {
        // Defaults to false, so nothing counts as accepted until setUserAllowEula(true) has been
        // stored.
        return getBoolean(SP_KEY_IS_USER_ALLOW_EULA, false);
    }

    private static final String APP_CUR_VERSION_CODE = "AppVerCode_current";

    public void setAppVerCodeCurrent(int code) {
        putInt(APP_CUR_VERSION_CODE, code);
    }

    public int getAppVerCodeCurrent() {
        // 0 means no version code has been stored yet; the previous-version getter and
        // getAppVersionCode below follow the same rule.
        return getInt(APP_CUR_VERSION_CODE, 0);
    }

    private static final String APP_PRE_VERSION_CODE = "AppVerCode_previous";

    public void setAppVerCodePrevious(int code) {
        putInt(APP_PRE_VERSION_CODE, code);
    }

    public int getAppVerCodePrevious() {
        return getInt(APP_PRE_VERSION_CODE, 0);
    }

    /**
     * 应用版本号
     */
    private static final String APP_VERSION_CODE = "AppVersionCode";

    public void setAppVersionCode(int code) {
        putInt(APP_VERSION_CODE, code);
    }

    public int getAppVersionCode() {
        return getInt(APP_VERSION_CODE, 0);
    }

    private static final String FIRST_INSTALL_VERSION_AND_START_TIME = "first_install_version_and_start_time";
    public String getFirstInstallVersionAndStartTime() {
        // Returns null when unset, whereas getLastLocationCityId and getJpushRegid return an empty
        // string; check for null before use.
        return getString(FIRST_INSTALL_VERSION_AND_START_TIME, null);
    }
    public void setFirstInstallVersionAndStartTime(String version){
        putString(FIRST_INSTALL_VERSION_AND_START_TIME, version);
    }

    /**
     * assets cfg 配置文件的标志符。
     */
    private static final String ASSET_CFG_FLAG = "assets_cfg_flag";

    public void setAssetsCfgFlag(int code) {
        putInt(ASSET_CFG_FLAG, code);
    }

    public int getAssetsCfgFlag() {
        // 0 when no flag has been stored.
        return getInt(ASSET_CFG_FLAG, 0);
    }

    private static final String ASSET_CFG_FLAG_OEM_DISTRIBUTE_CONTROL = "assets_cfg_flag_oem_distribute_control";

    public void setAssetsCfgFlagOemDistributeControl(long time) {
        putLong(ASSET_CFG_FLAG_OEM_DISTRIBUTE_CONTROL, time);
    }

    public long getAssetsCfgFlagOemDistributeControl() {
        // 0L when nothing has been stored.
        return getLong(ASSET_CFG_FLAG_OEM_DISTRIBUTE_CONTROL, 0L);
    }

    private static final String OEM_CLOUD_SWITCH_ALREADY_OPEN = "oem_cloud_switch_already_open";

    public boolean isOemCloudSwitchAlreadyOpen() {
        return getBoolean(OEM_CLOUD_SWITCH_ALREADY_OPEN, false);
    }

    public void setOemCloudSwitchAlreadyOpen(boolean already) {
        putBoolean(OEM_CLOUD_SWITCH_ALREADY_OPEN, already);
    }

    /**
     * 是否用户安装后第一次启动
     */
    private final String sf1stLaunchKey = "first_launch";

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean(sf1stLaunchKey, firstLaunch);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so the app counts as on its first launch until setFirstLaunch(false)
        // is stored.
        return getBoolean(sf1stLaunchKey, true);
    }

    public void setVersionUpgrade(boolean upgrade) {
        putBoolean(versionUpgradeKey, upgrade);
    }

    public boolean isVersionUpgrade() {
        // Also defaults to true, so an upgrade is reported whenever no value has been stored.
        return getBoolean(versionUpgradeKey, true);
    }

    private static final String IS_ALLOWED_REPORT_INFO = "isAllowedReportInfo";
    //默认允许上报
    public boolean isAllowedReportInfo() {
        return getBoolean(IS_ALLOWED_REPORT_INFO, true);
    }

    public void setAllowedReportInfo(boolean value) {
        putBoolean(IS_ALLOWED_REPORT_INFO, value);
    }

    private static final String ONE_PX_ACTIVITY_TASK_ID = "one_px_activity_task_id";
    public int getOnePxActivityTaskId() {
        return getInt(ONE_PX_ACTIVITY_TASK_ID, 0);
    }
    public void setOnePxActivityTaskId(int id) {
        putInt(ONE_PX_ACTIVITY_TASK_ID, id);
    }

    private static final String CLEANMASTER_WORKPROCESS_IS_FOREGROUND = "cleanmaster_workprocess_is_foreground";
    public void setCleanmasterWorkprocessForeground(boolean isFore) {
        putBoolean(CLEANMASTER_WORKPROCESS_IS_FOREGROUND, isFore);
    }

    public boolean isCleanmasterWorkprocessForeground() { return getBoolean(CLEANMASTER_WORKPROCESS_IS_FOREGROUND, false);  }

    //区分主进程是否是前台
    private static final String CLEANMASTER_IS_FOREGROUND = "cleanmaster_is_foreground";
    public void setCleanmasterForeground(boolean front) {
        putBoolean(CLEANMASTER_IS_FOREGROUND, front);
    }
    public boolean isCleanmasterForeground() {
        return getBoolean(CLEANMASTER_IS_FOREGROUND, false);
    }

    //应用初次安装时间
    private static final String APP_FIRST_INSTALL_TIME = "app_first_install_time";
    public void setAppFirstInstallTime(long time) {
        putLong(APP_FIRST_INSTALL_TIME, time);
    }
    public long getAppFirstInstallTime() {
        // 0L means no install time has been recorded.
        return getLong(APP_FIRST_INSTALL_TIME, 0L);
    }

    private static final String APP_INSTALL_REPORT = "app_install_report";
    public boolean isAppInstallReport() {
        return getBoolean(APP_INSTALL_REPORT, false);
    }
    public void setAppInstallReport(boolean value) {
        putBoolean(APP_INSTALL_REPORT, value);
    }

    private static final String CPU_TEMPERATURE_TEMP_BASE = "cpu_temperature_temp_base";
    private static final String CPU_TEMPERATURE_TEMP = "cpu_temperature_temp";
    private static final String CPU_TEMPERATURE_TEMP_TIME = "cpu_temperature_temp_time";
    public void recordCpuTemperature(int base, int temp){
        // Base and current temperature are both written on every call; only the timestamp depends
        // on temp.
        putInt(CPU_TEMPERATURE_TEMP, temp);
        putInt(CPU_TEMPERATURE_TEMP_BASE, base);
        // A positive temp stamps the current wall-clock time. Zero or negative stores 0, which
        // getRecentCpuTemperature reads as no valid reading.
        if (temp >0) {
            putLong(CPU_TEMPERATURE_TEMP_TIME, System.currentTimeMillis());
        }else{
            putLong(CPU_TEMPERATURE_TEMP_TIME,0L);
        }
    }
    /**
     * 获取最近记录的CPU温度
     * @return {基准温度, 当前温度}，超过有效时间则为null
     */
    public int[] getRecentCpuTemperature() {
        // Example: a reading stamped at 10000000 ms is returned at 11799999 ms, which is 1799999
        // ms later, but gives null at 11800000 ms, since validTime is 1800000 ms.
        long time = getLong(CPU_TEMPERATURE_TEMP_TIME, 0L);
        if (time > 0) {
            long validTime = 1000L * 60 * 30; // 温度数据的有效时间为30分钟
            if (System.currentTimeMillis() - time < validTime) {
                int[] temp = new int[2];
                temp[0] = getInt(CPU_TEMPERATURE_TEMP_BASE, 0);
                temp[1] = getInt(CPU_TEMPERATURE_TEMP, 0);
                // A new array is built on each call, so callers can change it without touching
                // stored values.
                return temp;
            }
        }
        return null;
    }

    private final static String KEY_TEMPTURE_RED_TIME = "key_tempture_red_time";
    public void setKeyTemptureRedTime(long time) {
        putLong(KEY_TEMPTURE_RED_TIME, time);
    }
    public long getKeyTemptureRedTime() {
        return getLong(KEY_TEMPTURE_RED_TIME, 0L);
    }

    private final static String CPU_NORMAL_LAST_ALL_CLEANED_TIME = "cpu_normal_last_all_cleaned_time";
    public void setCpuNormalLastAllCleanedTime(long time) {
        putLong(CPU_NORMAL_LAST_ALL_CLEANED_TIME, time);
    }
    public long getCpuNormalLastAllCleanedTime() {
        return getLong(CPU_NORMAL_LAST_ALL_CLEANED_TIME, 0L);
    }

    private static final String CPU_NORMAL_LAST_CLEAN_TEMP = "cpu_normal_last_clean_temp";
    public void setCpuNormalLastCleanTemp(int temp) {
        putInt(CPU_NORMAL_LAST_CLEAN_TEMP, temp);
    }

    public int getCpuNormalLastCleanTemp() {
        return getInt(CPU_NORMAL_LAST_CLEAN_TEMP, 0);
    }

    // 记录risk、vir最新个数
    private final String SECURITY_UNDEALED_RISK_COUNT = "security_undealed_risk_count";
    public int getSecurityUndealedRiskCount() {
        return getInt(SECURITY_UNDEALED_RISK_COUNT, 0);
    }

    private final String SECURITY_UNDEALED_VIRUS_COUNT = "security_undealed_virus_count";
    public int getSecurityUndealedVirusCount() {
        return getInt(SECURITY_UNDEALED_VIRUS_COUNT, 0);
    }

    /** 标记安全隐私中止页显示,保存时间 */
    private final String SECURITY_PAGE_SHOWN_TIME = "result_page_for_securityandprivacy_lasttime";
    public void markSecurityPageShown() {
        // Stores wall-clock milliseconds; getSecurityPageLastTime returns 0 when it has never been
        // marked.
        putLong(SECURITY_PAGE_SHOWN_TIME, System.currentTimeMillis());
    }

    public long getSecurityPageLastTime(){
        return getLong(SECURITY_PAGE_SHOWN_TIME, 0L);
    }

    /** 标记安全隐私主界面卡片显示红点,保存时间 */
    private final String SECURITY_RED_DOT_SHOW_TIME = "security_red_dot_show_time";
    public void markSecurityRedDotShown(){
        putLong(SECURITY_RED_DOT_SHOW_TIME, System.currentTimeMillis());
    }

    private static final String COOLING_FLAG_FOR_NEW_MAIN_HEADER = "cooling_flag_for_new_main_header";
    public void setCoolingFlagForNewMainHeader(boolean flag) {
        putBoolean(COOLING_FLAG_FOR_NEW_MAIN_HEADER, flag);
    }

    public boolean isCoolingFlagForNewMainHeader() {
        return getBoolean(COOLING_FLAG_FOR_NEW_MAIN_HEADER, false);
    }

    private static final String COOLING_TIME_FOR_NEW_MAIN_HEADER = "cooling_time_for_new_main_header";
    public void setCoolingTimeForNewMainHeader(long time) {
        putLong(COOLING_TIME_FOR_NEW_MAIN_HEADER, time);
    }

    public long getCoolingTimeForNewMainHeader() {
        return getLong(COOLING_TIME_FOR_NEW_MAIN_HEADER, 0L);
    }

    private static final String CURRENT_BATTERY_VOLTAGE = "current_battery_voltage";
    public int getCurrentBatteryVoltage() {
        return getInt(CURRENT_BATTERY_VOLTAGE, 0);
    }

    public void setCurrentBatteryVoltage(int voltage) {
        putInt(CURRENT_BATTERY_VOLTAGE, voltage);
    }

    private static final String CURRENT_BATTERY_PERCENTAGE = "current_battery_percentage";
    public int getCurrentBatteryPercentage() {
        return getInt(CURRENT_BATTERY_PERCENTAGE, 0);
    }

    public void setCurrentBatteryPercentage(int percentage) {
        putInt(CURRENT_BATTERY_PERCENTAGE, percentage);
    }

    private static final String UI_PID = "ui_pid";
    public void setUiPid(int pid) {
        putInt(UI_PID, pid);
    }

    public int getUiPid() {
        // -1 signals that no pid has been stored, since process ids are positive.
        return  getInt(UI_PID, -1);
    }

    private final static String JUNK_SIZE_FOR_NEW_MAIN_HEADER_TIME = "junk_size_for_new_main_header_time";
    public void setJunkSizeForNewMainHeaderTime(long time) {
        putLong(JUNK_SIZE_FOR_NEW_MAIN_HEADER_TIME, time);
    }

    // 上次清理垃圾的时间
    private final static String JUNK_STD_LAST_CLEAN_TIME = "junk_std_last_clean_time";
    public void setJunkStdLastCleanTime(long time) {
        putLong(JUNK_STD_LAST_CLEAN_TIME, time);
    }
    public long getJunkStdLastCleanTime() {
        return getLong(JUNK_STD_LAST_CLEAN_TIME, 0L);
    }

    private static final String FEATURE_USE_TIME = "feature_use_time";
    public void markFeatureUsed(int feature) {
        // The key is built by appending the feature id to the prefix, so feature 7 is stored under
        // "feature_use_time7" and each id keeps its own timestamp; getFeatureUseTime builds the
        // same key.
        putLong(FEATURE_USE_TIME + feature, System.currentTimeMillis());
    }

    public long getFeatureUseTime(int feature) {
        // 0L when that feature has never been marked.
        return getLong(FEATURE_USE_TIME + feature, 0L);
    }

    private static final String NEW_USER_INSTALL_TIME = "new_user_install_time";
    public void markNewUserInstallTime() {
        // Stores time since boot, not wall-clock time. The value can only be compared with
        // SystemClock.elapsedRealtime() from the same boot, because that clock restarts near zero
        // after a reboot.
        putLong(NEW_USER_INSTALL_TIME, SystemClock.elapsedRealtime());
    }

    public long getNewUserInstallTime() {
        return getLong(NEW_USER_INSTALL_TIME, 0L);
    }

    private static final String WIFI_FLAG_FOR_NEW_MAIN_HEADER = "wifi_flag_for_new_main_header";
    public void setWifiFlagForNewMainHeader(boolean flag) {
        putBoolean(WIFI_FLAG_FOR_NEW_MAIN_HEADER, flag);
    }

    public boolean isWifiFlagForNewMainHeader() {
        return getBoolean(WIFI_FLAG_FOR_NEW_MAIN_HEADER, false);
    }

    private static final String WIFI_TIME_FOR_NEW_MAIN_HEADER = "wifi_time_for_new_main_header";
    public void setWifiTimeForNewMainHeader(long time) {
        putLong(WIFI_TIME_FOR_NEW_MAIN_HEADER, time);
    }

    public long getWifiTimeForNewMainHeader() {
        return getLong(WIFI_TIME_FOR_NEW_MAIN_HEADER, 0L);
    }

    //动态壁纸失败次数
    private static final String LIVE_WALLPAPER_FAIL_COUNT = "live_wallpaper_fail_count";
    public void setLiveWallpaperFailCount(int count) {
        putInt(LIVE_WALLPAPER_FAIL_COUNT, count);
    }
    public int getLiveWallpaperFailCount() {
        // 0 when no failure count has been stored.
        return getInt(LIVE_WALLPAPER_FAIL_COUNT, 0);
    }

    //用户使用过guide
    private static final String KEY_WALLPAPER_GUIDE_TIMES = "key_wallpaper_guide_times";
    public int getKeyWallpaperGuideTimes() {
        return getInt(KEY_WALLPAPER_GUIDE_TIMES, 0);
    }
    public void setKeyWallpaperGuideTimes(int times) {
        putInt(KEY_WALLPAPER_GUIDE_TIMES, times);
    }
    private static final String KEY_WALLPAPER_GUIDE_TIME = "key_wallpaper_guide_time";
    public void setKeyWallpaperGuideTime(long time) {
        putLong(KEY_WALLPAPER_GUIDE_TIME, time);
    }

    public long getKeyWallpaperGuideTime() {
        return getLong(KEY_WALLPAPER_GUIDE_TIME, 0L);
    }

    private static final String LAST_LOCATION_CITY_ID = "last_location_city_id";
    public String getLastLocationCityId() {
        return getString(LAST_LOCATION_CITY_ID, "");
    }

    public void setLastLocationCityId(String cityId) {
        putString(LAST_LOCATION_CITY_ID, cityId);
    }

    //极光推送的RegistrationID
    private static final String JPUSH_REGID = "jpush_regid";
    public String getJpushRegid() {
        return getString(JPUSH_REGID, "");
    }

    public void setJpushRegid(String regId) {
        putString(JPUSH_REGID, regId);
    }

    private static final String AUTO_GUIDE_DIALOG_USED_LIST = "auto_guide_dialog_used_list";
    public String getAutoGuideDialogUsedList() {
        return getString(AUTO_GUIDE_DIALOG_USED_LIST, "");
    }

    public void setAutoGuideDialogUsedList(String str) {
        putString(AUTO_GUIDE_DIALOG_USED_LIST, str);
    }

    private static final String AUTO_GUIDE_DIALOG_SHOW_LIST = "auto_guide_dialog_show_list";
    public String getAutoGuideDialogShowList(int index) {
        // Each index has its own key; index 2 uses "auto_guide_dialog_show_list2", and an index
        // that was never written returns null.
        return getString(AUTO_GUIDE_DIALOG_SHOW_LIST + index, null);
    }

    public void setAutoGuideDialogShowList(int index, String str) {
        putString(AUTO_GUIDE_DIALOG_SHOW_LIST + index, str);
    }

    private static final String AUTO_GUIDE_DIALOG_USED_LIST_TAG = "auto_guide_dialog_used_list_tag";
    public String getAutoGuideDialogUsedListTag() {
        return getString(AUTO_GUIDE_DIALOG_USED_LIST_TAG, null);
    }
    public void setAutoGuideDialogUsedListTag(String str) {
        putString(AUTO_GUIDE_DIALOG_USED_LIST_TAG, str);
    }

    private final static String PRE_CLEAN_SIZE = "pre_clean_size";
    public long getPreCleanSize() {
        return getLong(PRE_CLEAN_SIZE, 0L);
    }

    private static final String KEY_DOWNLOAD_APK = "key_download_apk";
    public Set<AppDownloadBean> getDownloadApkSet() {
        String json = getString(KEY_DOWNLOAD_APK, "");
        // Missing or empty JSON gives an empty set without calling Gson.
        if (TextUtils.isEmpty(json)) {
            // Collections.emptySet() is immutable, so callers that want to add entries must copy
            // the result first; the catch branch returns the same kind of set.
            return Collections.emptySet();
        }
        try {
            Gson gson = new Gson();
            // Parsed into a LinkedHashSet, so entries keep the order in which setDownloadApkSet
            // wrote them; equal AppDownloadBean entries collapse into one through equals and
            // hashCode.
            return gson.fromJson(json, new TypeToken<LinkedHashSet<AppDownloadBean>>(){}.getType());
        } catch (Exception e) {
            // Any parse failure, such as malformed JSON, is printed and turned into an empty set
            // instead of being thrown.
            e.printStackTrace();
            return Collections.emptySet();
        }
    }

    public void setDownloadApkSet(Set<AppDownloadBean> set) {
        Gson gson = new Gson();
        // The whole set is serialized and replaces the stored JSON, so callers must pass the full
        // set, not only the new entries.
        String json = gson.toJson(set);
        putString(KEY_DOWNLOAD_APK, json);
    }

    private final static String KEY_IS_INSTALLDIALOGACTIVITY_OPEN = "key_is_installdialogactivity_open";
    public boolean isInstallDialogActivityOpen() {
        // Defaults to false until setInstallDialogActivityOpen(true) is stored.
        return getBoolean(KEY_IS_INSTALLDIALOGACTIVITY_OPEN, false);
    }

    public void setInstallDialogActivityOpen(boolean open) {
        putBoolean(KEY_IS_INSTALLDIALOGACTIVITY_OPEN, open);
    }
}
