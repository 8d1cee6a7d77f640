/*
 * Receives the outcome of one chapter download: success, or failure with an ApiException.
 */
package download;

import com.baidu.baselibrary.request.ApiException;

public interface DownloadCallback {

    void onDownloadSuccess(DownloadInfo bean);

    void onDownloadError(DownloadInfo bean, ApiException exception);
}
