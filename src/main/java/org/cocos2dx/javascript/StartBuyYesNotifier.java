/*
 * Tells JavaScript the billing connection is ready by calling window.callAndroid.StartBuyYes with
 * the id in AppActivity.buyed.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class StartBuyYesNotifier implements Runnable {
	@Override
	public final void run() {
		String yesStr = "window.callAndroid.StartBuyYes('" + AppActivity.buyed + "')";
		Cocos2dxJavascriptJavaBridge.evalString(yesStr);
	}
}
