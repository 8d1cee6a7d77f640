/*
 * Uploads app logs and screenshot files. scheduleUpload debounces calls on the AppUtils handler,
 * so several calls within 300 ms lead to one doUpload. uploadNow cancels any pending task and
 * uploads at once. doUpload records the uploadAlog preference and hands off to AlogManager only
 * when isUploadAllowed passes. uploadFile sends a local file to Amazon S3 through TransferUtility
 * and calls itself again on error.
 */
package app.core;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.DateUtils;
import com.tencent.common.util.PreferencesUtil;

import java.io.File;

import app.logupload.AlogManager;
import app.callback.UploadCallback;
import app.common.CryptoConfig;
import log.Logger;
import account.DeepLinkManager;
import app.util.SecretUtil;

public class LogUploader {

    // 判断是否允许上传
    private static boolean isUploadAllowed() {
        // Uploading is allowed unless DeepLinkManager reports a restricted state; in that case the
        // screen_shot_open preference decides, and a refusal also clears uploadAlog.
        if (!DeepLinkManager.getInstance().isRestricted()) {
            return true;
        }

        if (!PreferencesUtil.getBoolean("screen_shot_open", false)) {
            PreferencesUtil.putBoolean("uploadAlog", false);
            return false;
        }
        return true;
    }

    // 上传逻辑
    private static void doUpload() {
        // uploadAlog is set to true before the check and reset to false on refusal, so it reads
        // true after an accepted call and false after a refused one.
        PreferencesUtil.putBoolean("uploadAlog", true);
        if (!isUploadAllowed()) {
            PreferencesUtil.putBoolean("uploadAlog", false);
            Logger.error("上报Alog-->can not upload alog");
        } else {
            AlogManager.uploadLogs();
        }
    }

    static Runnable uploadTask;

    /**
     * The Runnable is created once and reused so that removeCallbacks can find and cancel the
     * earlier posting; for example, calls at 0 ms and 200 ms produce one upload at 500 ms.
     */
    public static void scheduleUpload() {
        // 定义或获取任务
        if (uploadTask == null) {
            uploadTask = new Runnable() {
                @Override
                public void run() {
                    runUpload();
                }
            };
        }
        // 取消上一次任务
        AppUtils.getHandler().removeCallbacks(uploadTask);

        // 延迟 300 毫秒后执行任务
        AppUtils.getHandler().postDelayed(uploadTask, 300);
    }

    public static void uploadNow() {
        if (uploadTask != null) {
            // 移除掉之前的所有任务
            AppUtils.getHandler().removeCallbacks(uploadTask);
            uploadTask = null;
        }

        // 立即执行上传
        doUpload();
    }

    // 上传文件
    public static void uploadFile(final String bucketName, final String key, final String filePath, final int doUploadIndex, final UploadCallback callback) {
        // A missing file is skipped without calling the callback. Each attempt decrypts the
        // credentials with CryptoConfig.AES_KEY and builds a new S3 client for us-east-1 with
        // virtual-hosted-style addressing.
        final File file = new File(filePath);
        if (file.exists()) {
            String ak = SecretUtil.decrypt("VHHVw-z7LfKOThHPld3pDq8pNzTd2hpo", CryptoConfig.AES_KEY);
            String sk = SecretUtil.decrypt("ivn-R5TKscMEsozaDDf9bvjV5Ldz8TlZ3pUIGKWAsiuyU6Kx0vBB9hKH17axqiUl", CryptoConfig.AES_KEY);

            BasicAWSCredentials credentials = new BasicAWSCredentials(ak, sk);
            S3ClientOptions clientOptions = S3ClientOptions.builder().setPathStyleAccess(false).build();
            AmazonS3Client s3 = new AmazonS3Client(credentials, Region.getRegion("us-east-1"));
            s3.setS3ClientOptions(clientOptions);
            TransferUtility.builder().context(AppUtils.getContext()).s3Client(s3).build().upload(bucketName, key, file).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only the COMPLETED state is acted on: the callback receives the file, and
                    // the local file is deleted afterwards.
                    if (state == TransferState.COMPLETED) {
                        Logger.info("上传完成---------------------");
                        if (callback != null) {
                            callback.onSuccess(file);
                        }
                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    Logger.error(ex.getMessage());
                    // Attempts count up from the caller's starting index. Starting at 0 allows at
                    // most three tries (0, 1, 2), and after the last failure the callback is not
                    // told.
                    if (doUploadIndex + 1 < 3) {
                        uploadFile(bucketName, key, filePath, doUploadIndex + 1, callback);
                    }
                }
            });
        }
    }

    // 上传截屏文件
    public static void uploadScreenshot(final String key, final String filePath, final int doUploadIndex, final UploadCallback callback) {
        // The bucket name carries a path: a fixed prefix, then screenshot/page-browse, then
        // today's date from DateUtils, so screenshots are grouped by day.
        String bucketName = "example-app-front-log/screenshot" + "/" + "page-browse" + "/" + DateUtils.today();
        uploadFile(bucketName, key, filePath, doUploadIndex, callback);
    }

    static void runUpload() {
        doUpload();
    }
}
