package app.callback;

import java.io.File;

/** Told when a file has been uploaded (before the local copy is deleted). */
public interface UploadCallback {
    /**
     * Do not keep file for later use: the local copy is deleted afterwards.
     */
    void onSuccess(File file);
}
