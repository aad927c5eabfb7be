/*
 * Run on the GL thread from AppActivity.onPause, it calls window.callAndroid.JavaCallBackPause
 * with the fixed argument '666'.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class PauseCallback implements Runnable {
	@Override
	public final void run() {
		String pauseStr = "window.callAndroid.JavaCallBackPause('666')";
		Cocos2dxJavascriptJavaBridge.evalString(pauseStr);
	}
}
