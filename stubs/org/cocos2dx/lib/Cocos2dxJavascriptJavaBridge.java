/* Stand-in for the cocos2d-x engine's Cocos2dxJavascriptJavaBridge (not available here): there
 * is no script engine, so each script is printed and recorded in `evaluated` instead. */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    /** Every script given to evalString, in order. */
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<>());

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String script) {
        System.out.println("[bridge] " + script);
        evaluated.add(script);
        return 0;
    }
}
