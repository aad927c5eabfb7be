package devinfo;

public final class SplashInfo {
    public String groupName;
    public boolean started;
    public boolean skippable;
    public int mode;
}
