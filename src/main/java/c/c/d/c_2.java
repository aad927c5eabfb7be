package c.c.d;

import android.content.Context;

/**
 * Posts the notification that the push configuration describes.
 */
public interface c_2 {
    void sendNotification(Context context, a_2 pushNotification);
}
