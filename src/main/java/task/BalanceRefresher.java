package task;

import com.baidu.baselibrary.util.EventBusUtils;

import event.BalanceChangedEvent;

/** Has every balance view reload the wallet (after a repaired order). */
public class BalanceRefresher {
    public void refresh() {
        // A fresh event on every call. Each registered subscriber gets it; with none registered,
        // nothing happens.
        EventBusUtils.post(new BalanceChangedEvent());
    }
}
