package payment;

import com.github.bean.zhifu.RechargeOrderBean;

/** Stand-in (stubs/billing): the answer of a store payment started with PushManager.pay. */
public interface PayCallback {
    void onOrderCreated(RechargeOrderBean order);

    void onSuccess();

    void onFail(int errorCode, String errorStr);
}
