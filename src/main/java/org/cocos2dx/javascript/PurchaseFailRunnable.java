package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class PurchaseFailRunnable implements Runnable {
	@Override
	public final void run() {
		String sendGoogleStr = "window.callAndroid.BuyFail('" + AppActivity.buyed + "')";
		Cocos2dxJavascriptJavaBridge.evalString(sendGoogleStr);
	}
}
