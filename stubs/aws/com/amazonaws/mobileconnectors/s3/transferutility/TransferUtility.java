// Stand-in for the AWS Android SDK (no run here reaches S3) as LogUploader calls it: an upload copies the file into a local
// folder, <files dir>/s3/<bucket>/<key>, off the main thread, then reports COMPLETED (or the error) on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class TransferUtility {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "s3-transfer");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Context context;

    private TransferUtility(Context context) {
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(IDS.incrementAndGet());
        Handler main = new Handler(Looper.getMainLooper());
        QUEUE.execute(() -> {
            File target = new File(new File(new File(context.getFilesDir(), "s3"), bucket), key);
            Exception error = null;
            try {
                target.getParentFile().mkdirs();
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            Exception result = error;
            main.post(() -> observer.finish(target.length(), result));
        });
        return observer;
    }

    public static final class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        /** The client is not needed to store the file locally. */
        public Builder s3Client(AmazonS3Client client) {
            return this;
        }

        /**
         * Builds without a client or context; the SDK's build() throws when either is missing.
         */
        public TransferUtility build() {
            return new TransferUtility(context);
        }
    }
}
