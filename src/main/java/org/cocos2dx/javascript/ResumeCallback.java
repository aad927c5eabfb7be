/*
 * Run on the GL thread from AppActivity.onResume, it calls window.callAndroid.JavaCallBackResume
 * with the fixed argument '666'.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class ResumeCallback implements Runnable {
	@Override
	public final void run() {
		String resumeStr = "window.callAndroid.JavaCallBackResume('666')";
		Cocos2dxJavascriptJavaBridge.evalString(resumeStr);
	}
}
