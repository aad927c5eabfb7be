package app.pelralia;

import ads.AdLoader;

/**
 * What the ad showers share: canShow() says whether an ad may be shown now, and show(ad, canShow)
 * shows it (or what stands in for it).
 */
public abstract class FullScreenShower {
    /**
     * By default nothing may show and show() does nothing; subclasses override both.
     */
    public boolean canShow() {
        return false;
    }

    public void show(AdLoader ad, boolean canShow) {
    }
}
