package app.gift3;

/**
 * What GiftNetLoader reports its loads to: the GiftManager.
 */
public interface GiftLoadCallback {
}
