/*
 * Holds one ad group's settings and host slots: the constructor reads the group's type and ad unit
 * ids from RequestBuilder once, and AdCache fills and clears the hosts array as loads start, fail
 * and ads are handed out.
 */
package adcache;

import android.app.Application;

import com.prisario.adv.request.RequestBuilder;

import ads.AdHost;
import ads.AdLoader;
import ads.AppOpenAd;
import ads.BannerAd;
import ads.LargeBannerAd;
import ads.NativeAd;

/**
 * One ad group's hosts, one per ad unit id, of the type the group needs.
 */
public final class AdSlot {
    public final String group;
    public final int type;
    public final String[] ids;
    public final AdHost[] hosts;

    public AdSlot(String group) {
        this.group = group;
        this.type = RequestBuilder.getType(group);
        this.ids = RequestBuilder.getIds(group);
        // One slot per id, so an index valid for ids is valid here; a group with no settings line
        // has none, and AdCache.load returns before create.
        this.hosts = new AdHost[ids.length];
    }

    /** A new host for the index-th id. */
    public AdHost create(Application application, int index) {
        switch (type) {
            case 1:
                return new BannerAd(index, 0, application, group, ids[index]);
            case 2:
                return new AdLoader(index, 0, application, group, ids[index]);
            case 3:
                return new LargeBannerAd(index, 0, application, group, ids[index]);
            case 6:
                return new AppOpenAd(index, 0, application, group, ids[index]);
            default:
                // Any other type, including 0 for an unset group, builds a NativeAd, the only host
                // that also receives the type.
                return new NativeAd(application, group, type, ids[index], index, 0);
        }
    }
}
