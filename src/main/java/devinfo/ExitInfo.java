package devinfo;

public final class ExitInfo {
    public String groupName;
    public boolean started;
    public boolean showAd;
    public boolean showRate;
    public long delayMillis;
    public boolean rated;
    public boolean showExit;
    public boolean hasRate;
}
