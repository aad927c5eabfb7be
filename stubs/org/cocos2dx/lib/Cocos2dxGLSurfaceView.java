/* Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (not available here): a plain,
 * focusable View. No GL context and no renderer; the EGL config values are only stored. */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private int[] eglConfig;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        eglConfig = new int[] {red, green, blue, alpha, depth, stencil};
    }
}
