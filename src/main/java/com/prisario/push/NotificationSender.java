package com.prisario.push;

import android.content.Context;

/**
 * Posts the notification that the push configuration describes.
 */
public interface NotificationSender {
    void sendNotification(Context context, PushNotification pushNotification);
}
