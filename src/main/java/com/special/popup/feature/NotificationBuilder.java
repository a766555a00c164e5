/*
 * Builds and posts a custom-layout notification from a NotificationSetting and a
 * NotificationParams, and reports taps on it. showNotification fills RemoteViews from the standard
 * layout (colors, title, logo, content, clean button). It then builds the Notification on a fixed
 * channel with auto-cancel, optional maximum priority and a delete intent, and posts it under
 * setting.id, so a later post with the same id replaces it. A tap starts PermanentService with the
 * id as an extra; handleNotificationClick reads that id back and reportNotificationClick turns it
 * into a stats report.
 */
package com.special.popup.feature;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.cmcm.ad.common.util.RomUtils;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.common.stats.StatsReporter;
import com.special.popup.R;
import com.special.popup.channel.NotificationChannelUtils;

import java.lang.reflect.Field;

/**
 * Function: 通知生成并展示
 */

public class NotificationBuilder {
    /**
     * Returns false only when an argument is null; otherwise it posts and returns true without
     * checking whether the post succeeded.
     */
    public static boolean showNotification (NotificationSetting setting, NotificationParams params) {
        if (setting == null || params == null) return false;
        RemoteViews remoteViews = createRemoteViews(setting, params);
        showNotificationWithViews(setting, params, remoteViews);
        return true;
    }

    /**
     * Icon, content intent, ticker and content view are written to the built Notification's public
     * fields, replacing whatever the builder set there.
     */
    private static void showNotificationWithViews(NotificationSetting setting, NotificationParams params, RemoteViews remoteViews) {
        Context context = BaseApplication.getContext();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int notiId = setting.id;
        Notification notification = buildNotification(context, params, notiId, setting.highPriority, setting.needPublic);
        setNotificationIcon(notification, params, true);
        notification.contentIntent = createContentIntent(context, setting, params);
        notification.tickerText = params.tickerText == null ? "" : params.tickerText;
        notification.contentView = remoteViews;
        notifyNotification(notificationManager, notiId, notification);
    }
    /**
     * The request code is the current time cut to int, so calls made in different milliseconds get
     * distinct PendingIntents, and FLAG_CANCEL_CURRENT cancels any matching one that already
     * exists. The features_card_not_id extra carries setting.id for handleNotificationClick.
     */
    private static PendingIntent createContentIntent(Context context, NotificationSetting setting, NotificationParams params) {
        Intent intent = new Intent(context, PermanentService.class);
        intent.putExtra("cheOnAppUsageChangeExck_type", 102);
        intent.putExtra("features_card_not_id", setting.id);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @SuppressLint("NewApi")
    private static Notification buildNotification(Context context, NotificationParams params, int notificationId,
                                                  boolean highPriority, boolean isNeedPublicNotification) {
        final int curapiVersion = android.os.Build.VERSION.SDK_INT;
        Notification notification;
        // Every notification from here uses this one channel; createChannel is called on each
        // build.
        String channelId = "notification_channelid_features";
        NotificationChannelUtils.createChannel(context, channelId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setGroup("group");
        builder.setGroupSummary(false);
        // VISIBILITY_PUBLIC, which shows full content on the lock screen, is applied only on API
        // 21+ and only when setting.needPublic is true.
        if (curapiVersion >= Build.VERSION_CODES.LOLLIPOP&&isNeedPublicNotification) {
            notification = builder.setVisibility(Notification.VISIBILITY_PUBLIC).build();
        } else {
            notification = builder.build();
        }
        // Assigning rather than OR-ing leaves only FLAG_AUTO_CANCEL, so a tap dismisses the
        // notification; the high-priority branch below may OR in one more flag.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // DEFAULT_ALL asks for the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;

        // 高优先级
        if (highPriority) {
            // API 16+ sets the public priority field to PRIORITY_MAX. Older releases OR in
            // FLAG_HIGH_PRIORITY read by reflection.
            // Failures are only printed, leaving normal priority.
            if (curapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    Field field = Notification.class.getField("priority");
                    field.setInt(notification, Notification.PRIORITY_MAX);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Field field = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
                    notification.flags |= field.getInt(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An explicit params.deleteIntent wins. With neither intent set,
        // NotificationBroadcastReceiver supplies one keyed by the notification id. With only
        // clickIntent set, no delete intent is attached.
        if (params.deleteIntent != null) {
            notification.deleteIntent = params.deleteIntent;
        } else if (params.clickIntent == null) {
            notification.deleteIntent = NotificationBroadcastReceiver.createDeleteIntent(context, notificationId);
        }
        return notification;
    }

    /**
     * allowsDowngrade and params.smallIconRes are passed on, but getIconRes chooses from
     * isBigIconSupported alone.
     */
    private static void setNotificationIcon(Notification notification, NotificationParams params, boolean allowsDowngrade) {
        if (notification != null && params != null) {
            notification.icon = getIconRes(params.smallIconRes, false, allowsDowngrade);
        }
    }


    private static void notifyNotification(NotificationManager notificationManager, int notificationId, Notification notification) {
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Can be called on its own to get the filled views without posting; each call creates fresh
     * RemoteViews on the standard layout.
     */
    public static RemoteViews createRemoteViews(NotificationSetting setting, NotificationParams params) {
        RemoteViews views = createBaseRemoteViews();
        return fillRemoteViews(views, params, setting);
    }

    private static RemoteViews fillRemoteViews(RemoteViews remoteViews,
                                               NotificationParams params, NotificationSetting setting) {
        // Colors come first; the later fill steps only set text, images and visibility.
        fillBackgroundColors(remoteViews, params, setting);
        fillTitleView(remoteViews, params);
        fillLogoView(remoteViews, params, setting);
        fillContentViews(remoteViews, params);
        fillCleanViews(remoteViews, params);
        return remoteViews;
    }


    /**
     * With no text and no icon the whole content block is hidden and nothing else is touched.
     * Otherwise each of the six parts gets an explicit VISIBLE or GONE.
     */
    private static void fillContentViews(RemoteViews remoteViews, NotificationParams params) {
        if (TextUtils.isEmpty(params.contentText)
                && params.contentIcon1 == null
                && params.contentIcon2 == null
                && params.contentIcon3 == null
                && params.contentIcon4 == null
                && params.contentIcon5 == null) {
            remoteViews.setViewVisibility(R.id.layout_content, View.GONE);
            return;
        } else {
            remoteViews.setViewVisibility(R.id.layout_content, View.VISIBLE);
        }

        //Content text
        if (!TextUtils.isEmpty(params.contentText)) {
            remoteViews.setViewVisibility(R.id.content_text, View.VISIBLE);
            // The Spanned text set below replaces this plain value, so the view ends up showing
            // the HTML-rendered form.
            remoteViews.setTextViewText(R.id.content_text, params.contentText);
            // html To Spanned
            Spanned str;
            // FROM_HTML_MODE_LEGACY on API 24+ parses the same way as the one-argument fromHtml
            // used on older levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                str = Html.fromHtml(params.contentText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                str = Html.fromHtml(params.contentText);
            }
            remoteViews.setTextViewText(R.id.content_text, str);
        } else {
            remoteViews.setViewVisibility(R.id.content_text, View.GONE);
        }

        //图片的设置
        if (params.contentIcon1 != null) {
            remoteViews.setViewVisibility(R.id.content_icon_1, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.content_icon_1, params.contentIcon1);
        } else {
            remoteViews.setViewVisibility(R.id.content_icon_1, View.GONE);
        }
        if (params.contentIcon2 != null) {
            remoteViews.setViewVisibility(R.id.content_icon_2, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.content_icon_2, params.contentIcon2);
        } else {
            remoteViews.setViewVisibility(R.id.content_icon_2, View.GONE);
        }
        if (params.contentIcon3 != null) {
            remoteViews.setViewVisibility(R.id.content_icon_3, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.content_icon_3, params.contentIcon3);
        } else {
            remoteViews.setViewVisibility(R.id.content_icon_3, View.GONE);
        }
        if (params.contentIcon4 != null) {
            remoteViews.setViewVisibility(R.id.content_icon_4, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.content_icon_4, params.contentIcon4);
        } else {
            remoteViews.setViewVisibility(R.id.content_icon_4, View.GONE);
        }
        if (params.contentIcon5 != null) {
            remoteViews.setViewVisibility(R.id.content_icon_5, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.content_icon_5, params.contentIcon5);
        } else {
            remoteViews.setViewVisibility(R.id.content_icon_5, View.GONE);
        }
    }

    /**
     * Three cases. No green flag and no text hides the whole clean block. The green flag shows the
     * button and hides clean_text, and labels the button only when cleanText is non-empty,
     * otherwise leaving its label untouched. No green flag with text shows clean_text.
     */
    private static void fillCleanViews(RemoteViews remoteViews, NotificationParams params) {
        //清理按钮
        if (!params.cleanButtonGreen && TextUtils.isEmpty(params.cleanText)) {
            remoteViews.setViewVisibility(R.id.clean_layout, View.GONE);
            return;
        } else {
            remoteViews.setViewVisibility(R.id.clean_layout, View.VISIBLE);
        }
        if (params.cleanButtonGreen) {
            remoteViews.setViewVisibility(R.id.clean_btn_green, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.clean_text, View.GONE);
            if (!TextUtils.isEmpty(params.cleanText)) {
                remoteViews.setTextViewText(R.id.clean_btn_green, params.cleanText);
            }
        } else {
            remoteViews.setViewVisibility(R.id.clean_btn_green, View.GONE);
            if (!TextUtils.isEmpty(params.cleanText)) {
                remoteViews.setViewVisibility(R.id.clean_text, View.VISIBLE);
                remoteViews.setTextViewText(R.id.clean_text, params.cleanText);
            } else {
                remoteViews.setViewVisibility(R.id.clean_text, View.GONE);
            }
        }
    }

    private static void fillTitleView(RemoteViews remoteViews, NotificationParams params) {
        //主标题设置
        if (!TextUtils.isEmpty(params.contentTitle)) {
            remoteViews.setViewVisibility(R.id.content_title, View.VISIBLE);
            remoteViews.setTextViewText(R.id.content_title, params.contentTitle);
        } else {
            remoteViews.setViewVisibility(R.id.content_title, View.GONE);
        }
    }

    /**
     * With the default type 2304 and no logo source, it returns before touching the three logo
     * views, so their visibility stays as the layout sets it. Otherwise the default logo view is
     * shown, the other two are hidden, and its image comes from the first usable source: logoUri
     * path, then logoBitmap, then logoResId, else main_icon. So a non-default type with no source
     * still shows main_icon.
     */
    private static void fillLogoView(RemoteViews remoteViews, NotificationParams params, NotificationSetting setting) {
        // 默认类型且未设置任何logo时不处理
        if (2304 == params.notificationType &&
                0 == params.logoResId && null == params.logoBitmap && null == params.logoUri) {
            return;
        }

        final int defaultResId = R.id.notif_logo_default_iv;
        remoteViews.setViewVisibility(defaultResId, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.notif_logo_iv, View.GONE);
        remoteViews.setViewVisibility(R.id.notif_logo_subscript_iv, View.GONE);

        if (null != params.logoUri && !TextUtils.isEmpty(params.logoUri.getPath())) {
            // decodeFile returns null when the file is missing or cannot be decoded, which falls
            // back to main_icon.
            Bitmap logo = BitmapFactory.decodeFile(params.logoUri.getPath());
            if (null != logo) {
                remoteViews.setImageViewBitmap(defaultResId, logo);
            } else {
                remoteViews.setImageViewResource(defaultResId, getSmallIconRes(params.notificationType));
            }
        } else if (null != params.logoBitmap) {
            remoteViews.setImageViewBitmap(defaultResId, params.logoBitmap);
        } else if (0 != params.logoResId) {
            remoteViews.setImageViewResource(defaultResId, params.logoResId);
        } else {
            remoteViews.setImageViewResource(defaultResId, getSmallIconRes(params.notificationType));
        }
    }

    /**
     * Returns main_icon whatever type is passed.
     */
    private static int getSmallIconRes(int type) {
        return R.drawable.main_icon;
    }


    /**
     * Whatever arguments are passed, it returns the big logo when isBigIconSupported holds and
     * main_icon_36 otherwise.
     */
    private static int getIconRes(int runningIcon, boolean nSmallIcon, boolean allowsDowngrade) {
        return isBigIconSupported() ? R.drawable.cm_logo_notification_normal_m_big : R.drawable.main_icon_36;
    }

    /**
     * Both the app's targetSdkVersion and the device API level must be at least 21 (LOLLIPOP).
     * Example: targetSdk 19 on an API 28 device fails 19 >= 21 and gets the small icon. A null
     * ApplicationInfo counts as target 0.
     */
    private static boolean isBigIconSupported() {
        int targetSdkVersion = BaseApplication.getContext().getApplicationInfo() != null ? BaseApplication.getContext().getApplicationInfo().targetSdkVersion : 0;
        int osApiLevel = Build.VERSION.SDK_INT;
        return targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP && osApiLevel >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Skips coloring when any argument is null or setting.viewType is 1, leaving the layout's own
     * colors. Otherwise the title and text colors depend on NotificationThemeUtils.isNightMode,
     * and the background comes from getBackgroundColor.
     */
    private static void fillBackgroundColors(RemoteViews remoteViews, NotificationParams params, NotificationSetting setting) {
        if (remoteViews == null || params == null || setting == null) {
            return;
        }
        if (setting.viewType == 1) {
            return;
        }
        final boolean nightMode = NotificationThemeUtils.isNightMode();
        int titleColor = nightMode ? Color.WHITE : 0xFF333333;
        int textColor = nightMode ? 0xFFA5A5A5 : 0xFF646464;
        int backgndColor = NotificationThemeUtils.getBackgroundColor(nightMode);
        applyColors(remoteViews, setting, titleColor, textColor, backgndColor);
    }


    private static boolean applyColors(RemoteViews remoteViews,
                                       NotificationSetting setting,
                                       int titleColor,
                                       int textColor,
                                       int backgndColor) {
        setColors(remoteViews, backgndColor, titleColor, textColor);
        return true;
    }

    /**
     * setInt has setBackgroundColor called on the target view when the views are applied. Stock
     * ROMs get the color on notif_background_mask; when RomUtils reports a custom ROM or OS
     * version it goes on root_view instead. clean_text shares the content text color.
     */
    private static void setColors(RemoteViews remoteViews, int backgndColor, int titleColor, int textColor) {
        if (!RomUtils.isCustomRom() && !RomUtils.isCustomOsVersion()) {
            remoteViews.setInt(R.id.notif_background_mask, "setBackgroundColor", backgndColor);
        } else {
            // 背景设置到rootView上
            remoteViews.setInt(R.id.root_view, "setBackgroundColor", backgndColor);
        }
        remoteViews.setTextColor(R.id.content_title, titleColor);
        remoteViews.setTextColor(R.id.content_text, textColor);
        remoteViews.setTextColor(R.id.clean_text, textColor);
    }


    /**
     * 创建标准样式RemoteViews
     */
    private static RemoteViews createBaseRemoteViews() {
        return new RemoteViews(BaseApplication.getContext().getPackageName(), R.layout.notification_layout_standard);
    }

    /**
     * Reads the id that createContentIntent stored. A missing key yields the default -1 and
     * nothing is reported; any other id is reported with action 2.
     */
    public static void handleNotificationClick(Bundle bundle){
        if(bundle ==null){
            return;
        }
        int id = bundle.getInt("features_card_not_id", -1);
        if (id == -1) {
            return;
        } else {
            reportNotificationClick(id,2);
        }
    }


    /**
     * Maps known ids to a report type, and any id not listed keeps type 1, the same as 4100.
     * Example: 4105 reports type 7, while 4106 falls through to type 1. Type 6 is never produced,
     * and an id of -1 reports nothing.
     */
    public static void reportNotificationClick(int notificationId, int action) {
        if (notificationId == -1) {
            return;
        }
        int type = 1;
        switch (notificationId) {
            case 4100:
                type = 1;
                break;
            case 4101:
                type = 2;
                break;
            case 4102:
                type = 3;
                break;
            case 4103:
                type = 4;
                break;
            case 4104:
                type = 5;
                break;
            case 4105:
                type = 7;
                break;
            case 4112:
                type = 8;
                break;
            case 4117:
                type = 9;
                break;
        }
        StatsReporter.reportNotification(type,action,notificationId);
    }
}
