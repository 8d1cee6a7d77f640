/*
 * Supplies one shared PayManager, built when getInstance first loads the holder class; requestPay
 * accepts a pay type, a request and a result handler.
 */
package app.pay;

import com.github.bean.zhifu.PayRequest;

import push.PushManager;

public class PayManager {
  private static class InstanceHolder {
    private static final PayManager instance = new PayManager();
  }

  public static PayManager getInstance() {
    return InstanceHolder.instance;
  }

  private PayManager() {
  }

  public void requestPay(String payType, PayRequest request, PushManager.PayHandler payHandler) {
  }
}
