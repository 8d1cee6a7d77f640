package app.common;

import com.baidu.baselibrary.util.AppUtils;

import java.io.File;

/** The app's own storage root: its external files folder, else its internal one. */
public class StorageUtil {
    public static String getRootDir() {
        // getExternalFilesDir is null when shared storage is unavailable; the internal folder is
        // used then.
        File dir = AppUtils.getContext().getExternalFilesDir(null);
        return (dir != null ? dir : AppUtils.getContext().getFilesDir()).getAbsolutePath();
    }
}
