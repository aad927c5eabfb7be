/*
 * On a background thread, checks whether each gift in a copied list is installed and writes any
 * changed flag back onto the shared GiftItem objects. If at least one flag changed, it sends one
 * refresh notice.
 */
package app.gift.install;

import android.app.Application;

import app.common.AppUtils;

import app.common.AppHolder;
import app.gift4.GiftItem;

import java.util.ArrayList;
import java.util.List;

// 检测gift安装状态变化，有变化时通知刷新
public final class GiftStateUpdater implements Runnable {
    public final GiftManager manager;
    public final List gifts;

    @Override
    public final void run() {
        ArrayList<GiftItem> changes = new ArrayList<>();
        Application application = AppHolder.getInstance().application;
        // Without an Application no gift is checked, so nothing changes and no notice is sent.
        if (application != null) {
            for (GiftItem gift : (List<GiftItem>) this.gifts) {
                boolean installed = AppUtils.isInstalled(application, gift.packageName);
                if (gift.installed != installed) {
                    gift.installed = installed;
                    changes.add(gift);
                }
            }
        }
        if (!changes.isEmpty()) {
            // Runs on the thread executing this task, once no matter how many gifts changed.
            manager.provider.notifyLoadEnd();
        }
    }

    public GiftStateUpdater(GiftManager manager, ArrayList list) {
        this.manager = manager;
        this.gifts = list;
    }
}
