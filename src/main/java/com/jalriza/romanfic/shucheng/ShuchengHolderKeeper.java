/*
 * keep builds one instance each of several classes, calls their methods in a fixed order and drops
 * every object when its block ends. @Keep marks the class for retention when code shrinking runs.
 */
package com.jalriza.romanfic.shucheng;

import androidx.annotation.Keep;

@Keep
public class ShuchengHolderKeeper {
    public void keep() {
        {
            MixedFieldsHolderB obj = new MixedFieldsHolderB();
            obj.setIndexTitle();
            obj.resetScale();
            obj.setTitleVisible();
            obj.setTitleText();
            obj.setIndexAndTitle();
            obj.clearScale();
        }
        // EmptyMarker and EmptyHolder are only constructed, since they declare no methods to call.
        new EmptyMarker();
        {
            PrimitiveFieldsHolder obj = new PrimitiveFieldsHolder();
            obj.clearFlags();
            obj.markStarted();
            obj.fillAll();
            obj.initDefaults();
            obj.resetState();
        }
        {
            ClassNameHolder obj = new ClassNameHolder();
            // The shown holders' methods only write their own fields, so each block's calls leave
            // no effect once its local object goes out of scope.
            obj.resetRatio();
            obj.resetSize();
            obj.recordClassName();
            obj.stampClassName();
            obj.setTextAndSymbol();
        }
        new EmptyHolder();
        {
            FlagHolder obj = new FlagHolder();
            obj.activate();
            obj.resetRatio();
        }
        {
            // ExtraHolder's six calls run in the order written: prepare, apply, finish, reset,
            // clear, refresh.
            ExtraHolder obj = new ExtraHolder();
            obj.prepare();
            obj.apply();
            obj.finish();
            obj.reset();
            obj.clear();
            obj.refresh();
        }
    }
}
