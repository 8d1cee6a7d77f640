/*
 * Creates directories and deletes whole file trees on the local file system.
 */
package com.baidu.baselibrary.util;

import java.io.File;

public class FileUtils {
    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the path already is a directory or mkdirs made it along with any missing
        // parents; false if a plain file already sits at that path.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder's contents and the folder. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only folders recurse; the children's results
        // are ignored, and the folder's own delete then fails if any child stayed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
