/*
 * Mutable holder for one notification's content, filled in by callers and read field by field by
 * NotificationBuilder; references left null are treated there as absent.
 */
package com.special.popup.feature;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Function: 设置通知内容
 */

public class NotificationParams {

    public CharSequence tickerText;
    public CharSequence contentTitle;
    public String contentText;
    public Bitmap contentIcon1;
    public Bitmap contentIcon2;
    public Bitmap contentIcon3;
    public Bitmap contentIcon4;
    public Bitmap contentIcon5;

    public Bitmap logoBitmap;
    public int logoResId;
    public Uri logoUri;
    public boolean cleanButtonGreen;
    public CharSequence cleanText;
    public PendingIntent deleteIntent;
    public Intent clickIntent;
    public int smallIconRes = 1;
    public int extraFlags = 0;
    public int extraCount = 0;
    public int priority = -1;
    /**
     * 2304 is the type for which fillLogoView skips the logo views when no logo source is set.
     */
    public int notificationType = 2304;
    public int styleType = 0;
    public long timestamp = 0;
}
