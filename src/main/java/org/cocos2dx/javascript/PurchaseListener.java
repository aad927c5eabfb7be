/*
 * Receives Play Billing purchase updates: any response code other than 0 (OK), user cancel
 * included, schedules BuyCancelDispatcher on the GL thread, while success passes only the first
 * purchase in the list to AppActivity.handlePurchase.
 */
package org.cocos2dx.javascript;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class PurchaseListener implements PurchasesUpdatedListener {
	@Override
	public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if(billingResult.getResponseCode() != 0) {
			Cocos2dxHelper.runOnGLThread(new BuyCancelDispatcher());
		} else {
			AppActivity.handlePurchase(purchases.get(0));
		}
	}
}
