package devinfo;

public final class InterstitialInfo {
    public String groupName;
    public boolean enabled;
    public String position;
    public String pageName;
    public boolean showAd;
    public int interval;
    public int count;
}
