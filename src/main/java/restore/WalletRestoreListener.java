package restore;

import android.app.Activity;

import com.baidu.baselibrary.util.EventBusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.WalletRestoreView;

import pay.PaySuccessEvent;

/** Tells the wallet that a restored top-up was credited: a toast, and the balance is loaded again. */
public class WalletRestoreListener implements WalletRestoreView.OnRestoreSuccessListener {
    private final Activity activity;

    public WalletRestoreListener(Activity activity) {
        // The activity is held as long as this listener, for its strings.
        this.activity = activity;
    }

    @Override
    public void onRestoreSuccess() {
        ToastUtils.showShort(activity.getString(R.string.pp_restore_success));
        // Screens showing the balance load it again on this event.
        EventBusUtils.post(new PaySuccessEvent());
    }
}
