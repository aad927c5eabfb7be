package policy;

/**
 * What PrivacyPolicyActivity shows: the bundled page (or the Chinese one), the page online when
 * none is bundled, and its head bar.
 */
public class PrivacyPolicyParams {
    public String htmlName = "AppPrivacy.html";
    public String urlEn;
    public String htmlNameCn = "AppPrivacy_cn.html";
    public String urlCn;
    /** The head bar's title; null shows the app's name. */
    public String title;
    public int headBgColor = -1;
    public int textColor = 0xDE000000;
    /** Drawable resources for the head bar's ends; the left one closes the page. Null: none. */
    public Integer leftImg;
    public Integer rightImg;
}
