package listener;

/**
 * Told of an ad view's size changes; the ad views take one and do not call it.
 */
public interface OnViewSizeChangeListener {
}
