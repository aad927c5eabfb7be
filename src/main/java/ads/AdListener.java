/*
 * Callbacks a host relays to its listeners as its state advances.
 */
package ads;

public interface AdListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdLoaded(boolean success);
}
