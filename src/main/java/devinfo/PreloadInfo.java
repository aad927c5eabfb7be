package devinfo;

import java.util.ArrayList;

public final class PreloadInfo {
    public final ArrayList<String> groupNames = new ArrayList<>();
}
