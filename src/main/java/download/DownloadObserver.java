/*
 * Turns one download's Rx events into manager bookkeeping and a DownloadCallback call, on the main
 * thread as set up by DownloadManager.download. The info captured in onNext is what onError and
 * onComplete report; if none arrived, nothing is reported.
 */
package download;

import android.text.TextUtils;

import com.baidu.baselibrary.request.ApiException;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public class DownloadObserver implements Observer<DownloadInfo> {

    private final DownloadCallback callback;

    private Disposable disposable;
    private DownloadInfo info;

    public DownloadObserver(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        info = downloadInfo;
    }

    @Override
    public void onError(Throwable t) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        // Non-ApiException failures, such as network IOExceptions, are wrapped with code
        // CODE_LOCAL and the original message.
        ApiException exception = new ApiException(ApiException.CODE_LOCAL, t.getMessage());
        if (t instanceof ApiException) {
            exception = (ApiException) t;
        }
        // Updates the manager before the callback runs, so the callback sees the task already
        // removed and the next waiting task started.
        DownloadManager.getInstance().markError(info);
        if (callback != null) {
            callback.onDownloadError(info, exception);
        }
    }

    @Override
    public void onComplete() {
        if (info == null) {
            return;
        }
        // Same order as onError, with status 4 set before onDownloadSuccess runs.
        DownloadManager.getInstance().markComplete(info);
        if (callback != null) {
            callback.onDownloadSuccess(info);
        }
    }
}
