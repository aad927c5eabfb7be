/*
 * Abstract host that adds a required getFormat() to the AdHost lifecycle.
 */
package ads;

import android.app.Application;

public abstract class SizedAd extends AdHost {

    public SizedAd(int admobIndex, int height, Application context, String groupName, String admobId) {
        super(admobIndex, height, context, groupName, admobId);
    }

    public abstract int getFormat();

}
