package com.prisario.push;

/**
 * The push configuration: interval, text resources, text order, icons, title and sender.
 */
public class PushNotification {
    /** Milliseconds that must pass after the recorded time before a notification is posted. */
    public long interval;
    /** String resources of the texts. */
    public int[] texts;
    /** 1 picks the texts in random order without repeats; anything else rotates through them. */
    public int mode;
    /** Small icon resource. */
    public int smallIcon;
    /** Large icon resource. */
    public int largeIcon;
    /** Title string resource. */
    public int title;
    public NotificationSender sender;

    public void setTexts(int[] texts) {
        this.texts = texts;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setSender(NotificationSender sender) {
        this.sender = sender;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
