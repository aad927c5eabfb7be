package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class PurchaseSuccessRunnable implements Runnable {
	@Override
	public final void run() {
		String sendGoogleStr = "window.callAndroid.BuySuccess('" + AppActivity.buyed + "')";
		Cocos2dxJavascriptJavaBridge.evalString(sendGoogleStr);
	}
}
