package app.appwall.image;

/**
 * Told when a gift's image has been downloaded.
 */
public interface GiftDataConsumer {
    /**
     * No arguments: the consumer learns only that a download finished.
     */
    void onDataChanged();
}
