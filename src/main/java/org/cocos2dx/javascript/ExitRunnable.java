/*
 * Ends the whole process with status 0; SFC_exit passes it as the exit callback.
 */
package org.cocos2dx.javascript;

public final class ExitRunnable implements Runnable {
	@Override
	public final void run() {
		System.exit(0);
	}
}
