package devtools;

import devinfo.ExitInfo;
import devinfo.InterstitialInfo;
import devinfo.PreloadInfo;
import devinfo.SplashInfo;

/**
 * The developer tools' record of the last ad shows.
 */
public final class DevInfo {
    public SplashInfo splash;
    public ExitInfo exit;
    public InterstitialInfo interstitial;
    public PreloadInfo preload = new PreloadInfo();
}
