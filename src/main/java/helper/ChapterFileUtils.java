package helper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.CryptoConfig;
import log.Logger;
import okhttp3.ResponseBody;

/**
 * Reads and writes the downloaded chapter files, at the paths {@link CryptoConfig#getChapterPath} gives.
 */
public class ChapterFileUtils {

    /** Saves a downloaded chapter body; an unreadable body or a failed write is logged and nothing is kept. */
    public static void saveChapter(String bookId, String chapterId, String updateTime, ResponseBody body) {
        if (body == null) {
            return;
        }
        // try-with-resources closes the body even when the write fails.
        try (ResponseBody b = body) {
            // string() reads the whole body into memory before anything is written.
            write(CryptoConfig.getChapterPath(bookId, chapterId, updateTime), b.string());
        } catch (IOException e) {
            Logger.error("ChapterFileUtils", "saveChapter", e);
        }
    }

    /** Writes the text to the file, making its folder; a failed write is logged. */
    public static void write(String path, String content) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing folders are made first. If mkdirs fails, the failure shows up as the write's
        // IOException.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try {
            // Files.write truncates an existing file, so a saved chapter is replaced, not appended
            // to.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("ChapterFileUtils", "write", e);
        }
    }

    /**
     * Unlike write, this method throws read errors to the caller instead of logging them.
     */
    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
