/*
 * Uploads log files in two stages. First, each file in the log directory is zipped into an upload
 * directory. Then every file found there is sent through LogUploader under a date-based bucket.
 * The uploadAlog preference is cleared when there is nothing to send, on any error, and after each
 * successful upload. When a crash zip uploads successfully, its matching .txt source is deleted
 * from the log directory.
 */
package app.logupload;

import android.text.TextUtils;

import com.baidu.baselibrary.util.FileUtils;
import com.tencent.common.util.PreferencesUtil;
import com.baidu.baselibrary.util.DateUtils;
import com.baidu.baselibrary.util.UserUtil;
import com.blankj.utilcode.util.ArrayUtils;

import app.core.LogUploader;
import log.Logger;
import app.callback.UploadCallback;
import app.zip.ZipUtils;

import java.io.File;

/**
 * 上报Alog日志
 */
public class AlogManager {
    public static void uploadLogs() {
        try {
            String logDir = Logger.getLogDir();
            File logDirFile = new File(logDir);
            if (!logDirFile.exists()) {
                PreferencesUtil.putBoolean("uploadAlog", false);
                Logger.log("上报Alog--> log files is null.");
                return;
            }
            File[] listFiles = logDirFile.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                PreferencesUtil.putBoolean("uploadAlog", false);
                Logger.log("上报Alog--> log files is empty.");
                return;
            }
            //逐个压缩到上传目录，用于上传
            String uploadLogDir = logDir.replace("log", "logUpload");
            // uploadLogDir replaces every "log" in logDir, so ".../log/" becomes ".../logUpload/".
            // Zip names are appended directly, so logDir must end with a separator for the zips to
            // land inside the directory.
            FileUtils.createDir(uploadLogDir);
            for (File logGZipFile : listFiles) {
                String dstZipPath = uploadLogDir + buildZipName(logGZipFile);
                ZipUtils.zipFile(logGZipFile, dstZipPath);
            }
            // Lists the whole upload directory, so zips left from earlier runs are sent again
            // along with the new ones.
            File[] gzipFiles = new File(uploadLogDir).listFiles();
            if (gzipFiles == null || gzipFiles.length <= 0) {
                PreferencesUtil.putBoolean("uploadAlog", false);
                Logger.log("上报Alog--> gzip files is empty.");
                return;
            }
            //[上报压缩文件]
            for (File logGZipFile : gzipFiles) {
                uploadLogFile(logGZipFile);
            }
        } catch (Throwable throwable) {
            // Any exception from the steps above lands here and clears the flag. This includes a
            // dotless file name in buildZipName and a dashless name in extractPrefix.
            Logger.log(throwable);
            Logger.log("上报Alog-->error，" + throwable.getMessage());
            PreferencesUtil.putBoolean("uploadAlog", false);
        }
    }

    /**
     * 获取压缩文件名，后缀替换为.zip
     */
    private static String buildZipName(File logGZipFile) {
        if (logGZipFile == null) {
            return "";
        }
        String fileName = logGZipFile.getName();
        // Only the last extension is replaced: "crash-abc.txt" becomes "crash-abc.zip". A name
        // with no dot gives -1, and substring then throws.
        int dotIndex = fileName.lastIndexOf('.');
        return fileName.substring(0, dotIndex) + ".zip";
    }

    private static void uploadLogFile(final File gzipFile) {
        final String logGzipName = gzipFile.getName();
        // For "crash-abc.zip" the date part is "abc", so the bucket becomes
        // "xcyh-app-front-log/alog/abc".
        final String logDate = extractDate(logGzipName);
        String bucketName = "xcyh-app-front-log/alog/" + logDate;
        String logUploadName = buildUploadName(logDate, logGzipName);
        Logger.log("上报Alog: " + logUploadName + " (date:" + logDate + ")");
        // Only success is handled: the flag is cleared and, for crash zips, the matching source
        // text log is deleted.
        LogUploader.uploadFile(bucketName, logUploadName, gzipFile.getAbsolutePath(), 0, new UploadCallback() {
            @Override
            public void onSuccess(File file) {
                Logger.log("上报Alog--> success.");
                PreferencesUtil.putBoolean("uploadAlog", false);
                deleteUploadedLogs(file);
            }
        });
    }

    private static String extractDate(String logGzipName) {
        // Takes the text after the first "-" and drops ".zip". With no "-", indexOf gives -1, so
        // the whole name minus ".zip" is kept.
        return logGzipName.substring(logGzipName.indexOf("-") + 1).replace(".zip", "");
    }

    private static void deleteUploadedLogs(File gzipFile) {
        String gzipFileName = gzipFile.getName();
        // Only names containing "crash" anywhere trigger source deletion; every other log stays in
        // the log directory.
        if (!isCrashLog(gzipFileName)) {
            return;
        }
        //删除已经上传的Crash文件
        File file = new File(Logger.getLogDir());
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (ArrayUtils.isEmpty(files)) {
            return;
        }
        for (File txtLogFile : files) {
            String sourceName = txtLogFile.getName();
            // A source matches when the zip name is its name with ".zip" for ".txt"; for example,
            // "crash-abc.txt" matches "crash-abc.zip".
            if (gzipFileName.equals(sourceName.replace(".txt", "") + ".zip")) {
                FileUtils.deleteFile(txtLogFile);
            }
        }
    }

    private static boolean isCrashLog(String gzipFileName) {
        if (gzipFileName.contains("crash")) {
            return true;
        }
        return false;
    }

    private static String buildUploadName(String date, String logGzipName) {
        String logType = extractPrefix(logGzipName);
        // With no user id, the name is "<millis>-<type>.zip", for example "<millis>-crash.zip".
        if (TextUtils.isEmpty(UserUtil.getUserId())) {
            //为空时使用时间戳命名
            return System.currentTimeMillis() + "-" + logType + ".zip";
        }
        String buildName;
        // logType is the text before the first "-", so "crash-abc.zip" takes this branch and gets
        // the current time inserted between the user id and the name.
        if (logType.equals("crash")) {
            //crash日志额外添加时间字符串
            String timeText = DateUtils.getCurrentTime();
            buildName = UserUtil.getUserId() + "_" + timeText + "_" + logGzipName;
        } else {
            buildName = UserUtil.getUserId() + "_" + logGzipName;
        }
        return buildName;
    }

    private static String extractPrefix(String logGzipName) {
        // A name without "-" makes indexOf return -1, so substring throws
        // StringIndexOutOfBoundsException, which reaches the catch in uploadLogs.
        return logGzipName.substring(0, logGzipName.indexOf("-"));
    }
}
