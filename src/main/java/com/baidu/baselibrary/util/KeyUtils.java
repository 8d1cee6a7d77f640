/*
 * Names a KeyEvent action for logs; any code other than down or up comes back as its decimal
 * number, e.g. "2".
 */
package com.baidu.baselibrary.util;

import android.view.KeyEvent;

public class KeyUtils {
    public static String actionToString(int action) {
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case KeyEvent.ACTION_UP:
                return "ACTION_UP";
            default:
                return Integer.toString(action);
        }
    }
}
