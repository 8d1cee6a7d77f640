package app.common;

import com.baidu.baselibrary.util.FileUtils;

import java.io.File;

/**
 * The key for the hidden log-upload credentials (see SecretUtil), and where downloaded
 * chapters are kept: one file per chapter version under the storage root's "chapters" folder.
 */
public class CryptoConfig {
    public static final String AES_KEY = "";

    /** Names one version of a chapter: a new update time is a new file. */
    public static String generateKey(String bookId, String chapterId, String updateTime) {
        // Example: book "12", chapter "3", update time "1700" give "12_3_1700".
        return bookId + "_" + chapterId + "_" + updateTime;
    }

    public static String getChapterPath(String bookId, String chapterId, String updateTime) {
        // Example: <root>/chapters/12/12_3_1700.txt; each book has its own folder.
        return getChapterDir() + File.separator + bookId + File.separator
                + generateKey(bookId, chapterId, updateTime) + ".txt";
    }

    public static boolean isChapterCached(String bookId, String chapterId, String updateTime) {
        // isFile is false both when the file is missing and when a folder has that name.
        return new File(getChapterPath(bookId, chapterId, updateTime)).isFile();
    }

    public static boolean hasChapterFile(String bookId, String chapterId, String updateTime) {
        return isChapterCached(bookId, chapterId, updateTime);
    }

    /** Drops every saved chapter, so each is fetched again (the server's refresh version changed). */
    public static void reset() {
        FileUtils.deleteFile(new File(getChapterDir()));
    }

    private static String getChapterDir() {
        return StorageUtil.getRootDir() + File.separator + "chapters";
    }
}
