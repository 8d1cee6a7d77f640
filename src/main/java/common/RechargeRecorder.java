package common;

import com.tencent.common.util.PreferencesUtil;

/** Keeps the last store top-up that went through: its product and the coins it gave. */
public class RechargeRecorder {
    private static final RechargeRecorder INSTANCE = new RechargeRecorder();

    public static RechargeRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String platformProductId, int coins) {
        // A null product id is stored as empty text.
        PreferencesUtil.put("last_recharge_product", platformProductId == null ? "" : platformProductId);
        // Coins are stored as an int; an Integer or Long default reads them back.
        PreferencesUtil.put("last_recharge_coins", coins);
    }
}
