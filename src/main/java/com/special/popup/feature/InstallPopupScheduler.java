/*
 * Watches for ad-downloaded apps that get installed and shows InstallDialogActivity for them,
 * using two runnables that reschedule themselves on one Handler. gdtGetInfoRunnable asks
 * GDTApkManager to load apk info every GET_INFO_INTERVAL_MS, and the listener's onApkLoad merges
 * each result into the download set stored in AppPrefs. activateRunnable rereads that set every
 * ACTIVATE_INTERVAL_MS, and handleActivateDialog then opens the dialog for the first installed
 * entry and prunes expired ones. Both loops stop when either switch is off or the dialog-open flag
 * is set. Callers start them with startGdtGetInfo and startActivate.
 */
package com.special.popup.feature;

import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.GDTApkManager;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.util.AdError;
import com.special.base.application.BaseApplication;
import com.special.base.utils.ProcessUtils;
import com.special.common.AppDownloadBean;
import com.special.common.prefs.AppPrefs;
import com.special.config.FeatureSwitch;
import com.special.popup.PopupSwitch;
import com.special.utils.LogUtils;
import com.special.utils.PackageUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class InstallPopupScheduler {
    /**
     * Both intervals are public and not final, and each is read at every postDelayed, so a change
     * takes effect from the next scheduling.
     */
    public static long ACTIVATE_INTERVAL_MS = 6 * 1000l;
    public static long GET_INFO_INTERVAL_MS = 3 * 1000l;
    /**
     * Snapshot of the stored download set, replaced by activateRunnable before each
     * handleActivateDialog call; it is null until the first such run, so handleActivateDialog must
     * not be called before then.
     */
    private Set<AppDownloadBean> downloadApkSet;

    /**
     * Set to true by startTimer and never cleared in this class, so startTimer acts only on its
     * first call that gets past both switches.
     */
    private boolean timerStarted = false;

    /**
     * Scratch list reused by handleActivateDialog, cleared at its start and again after the
     * collected removals are applied.
     */
    private ArrayList<AppDownloadBean> beansToRemove = new ArrayList<>();

    private static volatile InstallPopupScheduler instance;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and every runnable posted here runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Counts activateRunnable passes that found entries left; reaching 6 stops the info polling.
     */
    private int activateRunNum = 0;
    private int gdtGetInfoRunNum = 0;
    /**
     * Caps loadGDTApk calls after each startGdtGetInfo: at 3 s spacing, 200 runs span about 10
     * minutes unless activateRunnable's sixth pass stops the polling sooner.
     */
    private final int maxGdtGetInfoRunNum = 200;

    private final Runnable gdtGetInfoRunnable;

    private final GDTApkManager gdtApkManager;

    /**
     * Double-checked locking on the volatile field. The first call builds the scheduler, which
     * creates the Handler and registers receivers, so it must come from a thread that has a
     * Looper.
     */
    public static InstallPopupScheduler getInstance() {
        if (instance == null) {
            synchronized (InstallPopupScheduler.class) {
                if (instance == null) {
                    instance = new InstallPopupScheduler();
                }
            }
        }
        return instance;
    }

    private final Runnable activateRunnable;

    private InstallPopupScheduler() {
        // Each run that passes the switch, dialog and cap checks calls loadGDTApk and reposts
        // itself. Results come back through the listener's onApkLoad.
        gdtGetInfoRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("mtest", " ---- gdtGetInfoRunnable ---" + ProcessUtils.getProcessName() + "  mGdtGetInfoRunNum: " + gdtGetInfoRunNum);
                // Checked on every run, so turning either switch off ends the loop at its next run
                // without a repost.
                if (!FeatureSwitch.isOemSwitchOn()) {
                    LogUtils.debug("mtest", "\u5e7f\u544aapk\u6253\u5f00\u5f39\u7a97oem--\u5173");
                    return;
                }
                if (!PopupSwitch.isSwitchOn()) {
                    LogUtils.debug("mtest", " ---- gdtGetInfoRunnable openSwitch false return ");
                    return;
                }

                // isInstallDialogNotShowing also cancels every pending callback when the dialog is
                // open, so returning here ends both loops, not only this one.
                if (!isInstallDialogNotShowing()) {
                    return;
                }

                // The counter rises after the repost. At 199 the run passes, queues one more run
                // and becomes 200, and that queued run then stops here.
                if (gdtGetInfoRunNum >= maxGdtGetInfoRunNum) {
                    return;
                }

                if (gdtApkManager != null) {
                    gdtApkManager.loadGDTApk();
                    handler.postDelayed(this, GET_INFO_INTERVAL_MS);
                }
                ++gdtGetInfoRunNum;
            }
        };


        // Each pass rereads the stored set, lets handleActivateDialog show at most one dialog and
        // drop expired entries, and repeats while entries remain.
        activateRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("mtest", " ---- activateRunnable ---" + ProcessUtils.getProcessName() + "  mActiveRunNum: " + activateRunNum);
                if (!FeatureSwitch.isOemSwitchOn()) {
                    LogUtils.debug("mtest", "\u5e7f\u544aapk\u6253\u5f00\u5f39\u7a97oem--\u5173");
                    return;
                }
                if (!PopupSwitch.isSwitchOn()) {
                    LogUtils.debug("mtest", " ---- activateRunnable activeShowSwitch false return ");
                    return;
                }

                if (!isInstallDialogNotShowing()) {
                    return;
                }

                // While this holds, the run only reposts itself. It neither reads the set nor
                // counts toward activateRunNum, so waiting time does not bring the sixth-pass
                // cutoff closer.
                if (isInstallForeground()) {
                    LogUtils.debug("mtest", " ---- activateRunnable activeShowSwitch isInstallForeground return ");
                    handler.postDelayed(this, ACTIVATE_INTERVAL_MS);
                    return;
                }

                // Reread each run because onApkLoad writes new entries between runs.
                // handleActivateDialog iterates this field.
                downloadApkSet = AppPrefs.getInstance().getDownloadApkSet();
                handleActivateDialog();

                // Checked after handleActivateDialog pruned the set, so removing the last expired
                // entry ends the loop.
                if (downloadApkSet.size() > 0) {
                    handler.postDelayed(this, ACTIVATE_INTERVAL_MS);
                    activateRunNum++;

                    // With the 1 s first delay and 6 s spacing, counted passes fall at 1, 7, 13,
                    // 19, 25 and 31 s, so polling stops about 31 s after startActivate if no
                    // foreground waits come between.
                    if (activateRunNum == 6) {
                        // 第6次执行后，移除拉取广点通mGdtGetInfoRunnable
                        removeGdtGetInfoCallback();
                    }
                } else {
                    // An empty set ends the loop and resets activateRunNum; only a later
                    // startActivate resumes it.
                    removeActivateCallback();
                    LogUtils.debug("mtest", "\u79fb\u9664activateRunnable  mDownloadApkList.size()\u4e3a\u7a7a---" + ProcessUtils.getProcessName());
                }
            }
        };

        LogUtils.debug("mtest", " InstallOrOpenInstance  \u521d\u59cb\u5316  process: " + ProcessUtils.getProcessName());
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Registered once with the application context, because the constructor runs only for the
        // single instance.
        AdAppInstallReceiver adAppInstallReceiver = new AdAppInstallReceiver();
        adAppInstallReceiver.register(BaseApplication.getInstance());

        AdDialogReceiver adDialogReceiver = new AdDialogReceiver();
        IntentFilter adDialogIntentFilter = new IntentFilter("cmcm.ad.broadcast");
        BaseApplication.getInstance().registerReceiver(adDialogReceiver, adDialogIntentFilter);

        // Each loaded apk is merged into the stored set, so activateRunnable's next reread picks
        // it up.
        IGDTApkListener listener = new IGDTApkListener() {
            @Override
            public void onApkLoad(GDTApk gdtApk) {
                String packageName = gdtApk.getPackageName();
                String appName = gdtApk.getAppName();
                String logoUrl = gdtApk.getLogoUrl();

                Set<AppDownloadBean> downloadApkSet = AppPrefs.getInstance().getDownloadApkSet();
                // A fresh LinkedHashSet keeps the stored set's iteration order and appends the new
                // bean last, so handleActivateDialog reaches older entries first.
                Set<AppDownloadBean> updatedSet = new LinkedHashSet<>();
                if (!downloadApkSet.isEmpty()) {
                    updatedSet.addAll(downloadApkSet);
                }
                AppDownloadBean appDownloadBean = new AppDownloadBean(appName, logoUrl);
                appDownloadBean.setPackageName(packageName);
                appDownloadBean.setSource("gdt");
                // add is false when an equal bean is already stored. Only a new entry gets an add
                // time, which handleActivateDialog uses for expiry.
                boolean add = updatedSet.add(appDownloadBean);
                if (add) {
                    appDownloadBean.setAddTime(System.currentTimeMillis());
                }

                // The logged size is that of the stored set before the add.
                LogUtils.debug("mtest", "\u5e7f\u70b9\u901a  onApkLoad  packageName\uff1a " + packageName + "  appName: " + appName + "  downloadApkSet.size(): " + downloadApkSet.size() + " isAdd :" + add);
                // Written back even when add was false; the copy then holds the same entries as
                // before.
                AppPrefs.getInstance().setDownloadApkSet(updatedSet);
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.debug("mtest", "IGDTApkListener adError: " + adError.getErrorMsg());
            }
        };

        gdtApkManager = new GDTApkManager(BaseApplication.getInstance(), listener);
    }

    /**
     * Returns true when the dialog-open flag in AppPrefs is clear. When the flag is set it also
     * calls removeAllCallbacks, so a caller that returns on false leaves nothing pending.
     * startGdtGetInfo clears the flag again.
     */
    private boolean isInstallDialogNotShowing() {
        if (AppPrefs.getInstance().isInstallDialogActivityOpen()) {
            LogUtils.debug("mtest", "isInstallDialogActivityOpen  true");
            removeAllCallbacks();
            return false;
        }
        return true;
    }

    /**
     * Guards on both switches and on timerStarted, then drops every pending callback on the
     * handler. It posts nothing itself; polling starts only through startGdtGetInfo and
     * startActivate.
     */
    public void startTimer() {
        LogUtils.debug("mtest", "InstallOrOpenInstance  startTimer()");
        if (!FeatureSwitch.isOemSwitchOn()) {
            LogUtils.debug("mtest", "\u5e7f\u544aapk\u6253\u5f00\u5f39\u7a97oem--\u5173");
            return;
        }

        if (!PopupSwitch.isSwitchOn()) {
            LogUtils.debug("mtest", "\u5e7f\u544aapk\u6253\u5f00\u5f39\u7a97switch--\u5173");
            return;
        }

        if (this.timerStarted) {
            return;
        }

        this.timerStarted = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            LogUtils.debug("mtest", "\u79fb\u9664\u6240\u6709\u5e7f\u544a\u5f39\u7a97\u6fc0\u6d3b\u4efb\u52a1 --");
        }

        if (beansToRemove == null) {
            beansToRemove = new ArrayList<>();
        }
    }

    /**
     * Resets both counters and clears the dialog-open flag so the runnables' dialog check passes.
     * Removing before posting stops a second call from starting a second, parallel chain.
     */
    public void startGdtGetInfo() {
        activateRunNum = 0;
        gdtGetInfoRunNum = 0;
        // 弹窗activity为关闭状态
        AppPrefs.getInstance().setInstallDialogActivityOpen(false);
        handler.removeCallbacks(gdtGetInfoRunnable);
        handler.postDelayed(gdtGetInfoRunnable, 1000l); //  1s首次启动
    }

    /**
     * Restarts only the activate loop; gdtGetInfoRunNum keeps its value.
     */
    public void startActivate() {
        activateRunNum = 0;
        handler.removeCallbacks(activateRunnable);
        handler.postDelayed(activateRunnable, 1000l); //  1s首次启动
    }

    public void removeActivateCallback() {
        activateRunNum = 0;
        handler.removeCallbacks(activateRunnable);
        LogUtils.debug("mtest", "removeActivateCallback --");
    }

    public void removeGdtGetInfoCallback() {
        LogUtils.debug("mtest", "removeGdtGetInfoCallback -- handler: " + handler);
        gdtGetInfoRunNum = 0;
        if (handler != null) {
            handler.removeCallbacks(gdtGetInfoRunnable);
        }
    }

    /**
     * Removing all messages and runnables stops both loops at once.
     */
    public void removeAllCallbacks() {
        activateRunNum = 0;
        gdtGetInfoRunNum = 0;
        handler.removeCallbacksAndMessages(null);
        LogUtils.debug("mtest", "removeAllCallback --");
    }

    /**
     * Scans downloadApkSet in iteration order. Null and expired entries are queued for removal.
     * The first entry whose package is installed opens InstallDialogActivity and ends the scan, so
     * entries after it are not checked for expiry in that round. Removals are applied, and the set
     * persisted, only if something was queued.
     */
    public void handleActivateDialog() { // 只激活一个弹窗
        LogUtils.debug("mtest", "InstallOrOpenInstance handleActivateDialog() ");

        // **** 遍历一轮开始 ****

        beansToRemove.clear();

        // Example: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms, so a bean added 31 minutes ago
        // is 1,860,000 ms old and gets dropped.
        int intervalTime = PopupSwitch.getIntervalMinutes() * 60 * 1000;

        for (AppDownloadBean bean : downloadApkSet) {

            if (bean == null) {
                beansToRemove.add(bean);
                continue;
            }

            long addTime = bean.getAddTime();

            // Entries whose addTime was never set (0 or less) are kept whatever their age.
            if (addTime > 0 && (System.currentTimeMillis() - addTime) > intervalTime) {
                beansToRemove.add(bean);
                continue; // 移除混入的缓存时间过期的bean
            }

            String packageName = bean.getPackageName();
            LogUtils.debug("mtest", "InstallOrOpenInstance handleActivateDialog packageName " + packageName + " bean: " + bean + "  installed: " + PackageUtils.isAppInstalled(BaseApplication.getContext(), packageName));

            // Only installed packages trigger the dialog; entries that are not installed and not
            // expired stay for later passes.
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isAppInstalled(BaseApplication.getContext(), packageName)) { // 未安装 返回false

                String appName = bean.getAppName();
                if (TextUtils.isEmpty(appName)) {
                    appName = bean.getName();
                }

                String applogo = bean.getAppLogo();
                if (TextUtils.isEmpty(applogo)) {
                    applogo = bean.getLogoUrl();
                }
                String source = bean.getSource();
                LogUtils.debug("mtest", "InstallOrOpenInstance \u6253\u5f00apk: " + bean + "  applogo: " + applogo + "   appName: " + appName);
                // The name and logo passed here fall back to getName and getLogoUrl when the
                // app-specific fields are empty; the fourth argument is always false from this
                // call.
                InstallDialogActivity.start(appName, packageName, applogo, false, source);
                break;
            }
        }

        // Removal waits until after the loop because removing from a standard java.util set during
        // the for-each makes its iterator throw ConcurrentModificationException.
        if (beansToRemove.size() > 0) {
            for (AppDownloadBean bean : beansToRemove) {
                downloadApkSet.remove(bean);
                LogUtils.debug("mtest", "\u6e05\u9664 bean: " + bean);
            }
            beansToRemove.clear();
            // Persisted so that activateRunnable's next reread does not bring the removed entries
            // back.
            AppPrefs.getInstance().setDownloadApkSet(downloadApkSet);
        }

        // **** 遍历一轮结束 ****
    }

    /**
     * 判断安装器切到前台了么
     *
     * @return 安装器在前台时返回true
     */
    private boolean isInstallForeground() {
        // True when either foreground flag stored in AppPrefs is set or InstallDialogActivity is
        // the top activity; activateRunnable then waits instead of scanning.
        if (AppPrefs.getInstance().isCleanmasterWorkprocessForeground() || AppPrefs.getInstance().isCleanmasterForeground()) {
            LogUtils.debug("mtest", "InstallOrOpenInstance  foreground \u524d\u53f0");
            return true;
        }

        if (PackageUtils.isActivityOnTop(BaseApplication.getContext(), InstallDialogActivity.class.getName())) {
            return true;
        }

        return false;
    }
}
