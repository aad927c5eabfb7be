/*
 * Opens and shows promoted gift items through one shared instance. openGift records a click,
 * queues an update of the item on a background executor, preloads the next poster and opens the
 * item's store link. showGiftDialog asks the GiftManager for an item and shows it in a GiftDialog.
 * The GiftListenerDispatcher built in the constructor is handed to the GiftManager, and openGift
 * signals it once it is done.
 */
package app.gift4;

import app.gift.GiftDialog;
import app.gift.install.GiftManager;
import app.gift3.GiftListenerDispatcher;
import app.common.AppHolder;
import app.common.AppUtils;
import app.task.Logger;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import game.puzzle.differences.find.difference.R;

import app.query.GiftQuerySpec;

import app.common.ExecutorHolder;

import adconfig.AdConfig;

import java.util.ArrayList;

/**
 * 广告管理
 */
public final class AdManager {
    /**
     * Declared volatile so that a thread seeing a non-null instance in getInstance also sees its
     * fully constructed fields.
     */
    public static volatile AdManager instance;

    public final GiftQuery settings;

    public final GiftListenerDispatcher giftStore;

    public final GiftManager distributor;

    public boolean loadCollectedAd;

    /**
     * 构造函数,用于初始化GiftManager及相关设置
     */
    public AdManager() {
        settings = new GiftQuery();
        new ArrayList<>();

        this.giftStore = new GiftListenerDispatcher();
        this.distributor = new GiftManager(giftStore);
    }

    /**
     * 打开指定的礼品并处理礼品领取逻辑
     *
     * @param gift 要打开的礼品对象
     */
    public final void openGift(GiftItem gift) {
        // The count is raised on the same item object before the update task is queued.
        ++gift.clicked;
        ExecutorHolder.getExecutor().execute(new GiftOpenRunnable(gift));
        distributor.preloadNextGiftPoster(gift, false);

        Application application = AppHolder.getInstance().application;
        // Without an Application the store link is not opened and no toast appears, but
        // notifyLoadEnd still runs.
        if (null != application) {
            if (!AppUtils.openStoreLink(application, gift.url))
                Toast.makeText(application, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
        }
        // 触发加载结束
        giftStore.notifyLoadEnd();
    }

    /**
     * 显示礼品对话框，根据查询条件获取并显示礼品信息。
     *
     * @param activity 当前活动的Activity对象，用于显示对话框
     */
    public final void showGiftDialog(Activity activity) {
        GiftQuerySpec giftQuerySpec = new GiftQuerySpec(true);
        GiftManager giftManager = this.distributor;
        GiftItem gift = (GiftItem) giftManager.query(giftQuerySpec);

        if (gift != null) {
            // Preloading runs whenever an item is found, even when activity is null and no dialog
            // follows.
            giftManager.preloadNextGiftPoster(gift, true);
            // 准备显示礼品对话框
            GiftDialog prevDialog = GiftDialog.currentDialog;
            if (activity != null) {
                try {
                    // 更新当前礼品对话框为新的礼品对话框
                    GiftDialog newDialog = new GiftDialog(activity, gift);
                    // The static currentDialog is replaced before show is called, and showCount
                    // rises only if show returns without throwing.
                    GiftDialog.currentDialog = newDialog;

                    // 显示新创建的礼品对话框
                    newDialog.show();

                    AdConfig.showCount++;

                } catch (Exception e) {
                    // 记录异常
                    Logger.logException("GiftDisplayDialog", e);
                }
            }
        }
    }

    /**
     * 获取AdManager的单例实例
     *
     * @return AdManager的单例实例
     */
    public static AdManager getInstance() {
        // Double-checked locking
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    final AdManager pInstance = new AdManager();
                    instance = pInstance;
                }
            }
        }

        return instance;
    }
}
