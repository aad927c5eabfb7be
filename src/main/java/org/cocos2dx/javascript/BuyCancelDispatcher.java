/*
 * Queues BuyCancelNotifier on the GL thread, where the JavaScript bridge call runs.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class BuyCancelDispatcher implements Runnable {
	@Override
	public final void run() {
		Cocos2dxHelper.runOnGLThread(new BuyCancelNotifier());
	}
}
