/*
 * Plain configuration holder with two checks derived from its fields.
 */
package app.gift4;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public final class GiftSettings {
    public boolean enabled;
    public boolean testMode;
    public boolean debugMode;

    public String appId;
    public String adUnitId;
    public String apiKey;
    public String secret;
    public String placement;

    public String region;
    public String utmSource;
    public String utmCampaign;
    public String defaultImageBaseUrl;

    public final String buildReferrerParam() {
        if (this.utmSource != null && this.utmCampaign != null) {
            // With utmSource "a" and utmCampaign "b" the result is
            // "&referrer=utm_source%3Da%26utm_campaign%3Db", where %3D and %26 are the URL-encoded
            // = and &. The two values are inserted as given, without encoding.
            return "&referrer=utm_source%3D" + this.utmSource + "%26utm_campaign%3D" + this.utmCampaign;
        } else {
            return "";
        }
    }

    public final boolean isComplete() {
        // Only these four fields are required; apiKey and the rest may stay null.
        return appId != null &&
                adUnitId != null &&
                secret != null &&
                placement != null;
    }
}
