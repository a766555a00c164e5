/*
 * A routed service whose calls must come in order. init stores the context, initialize creates the
 * feature channel on Android 8 and later, and refresh posts the notification. refresh fills a
 * NotificationSetting and a NotificationParams from string resources and hands both to
 * NotificationBuilder.showNotification. Calling initialize or refresh before init leaves the
 * context null.
 */
package com.special.popup.notification;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.interfaces.INotificationToolService;
import com.special.popup.R;
import com.special.popup.channel.NotificationChannelUtils;
import com.special.popup.feature.NotificationBuilder;
import com.special.popup.feature.NotificationParams;
import com.special.popup.feature.NotificationSetting;

/**
 * The notification tool the home screen starts: posts the feature notification.
 */
@Route(path = "/notification/INotificationToolService")
public class NotificationToolService implements INotificationToolService {
    /** The channel NotificationBuilder posts on. */
    private static final String CHANNEL_ID = "notification_channelid_features";
    /**
     * A fixed id, so each refresh reuses it. It also differs from InvisibleIconService's 4200, so
     * the two notifications never replace each other.
     */
    private static final int FEATURE_NOTIFICATION_ID = 4100;
    /**
     * Stays null until init runs.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
        NotificationChannelUtils.createChannel(context, CHANNEL_ID);
    }

    /**
     * Posts the feature notification, replacing the one posted before.
     */
    @Override
    public void refresh() {
        NotificationSetting setting = new NotificationSetting();
        // Only the id is set. Priority, lock-screen visibility and view type stay at false, false
        // and 0.
        setting.id = FEATURE_NOTIFICATION_ID;
        NotificationParams params = new NotificationParams();
        params.contentTitle = context.getString(R.string.notification_feature_title);
        params.contentText = context.getString(R.string.notification_feature_text);
        params.cleanButtonGreen = true;
        params.cleanText = context.getString(R.string.notification_feature_clean);
        NotificationBuilder.showNotification(setting, params);
    }
}
