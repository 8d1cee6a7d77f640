package com.jalriza.romanfic.maintab;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the launch screen: a main-thread handler {@link #handler} for its timers, cleared with the
 * screen, and the permissions a request granted handed to {@link #onPermissionsGranted}.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /** Plans the move to the next screen. */
    public void scheduleSplash() {
    }

    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        // Bounded by both arrays, so arrays of unequal length never throw.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        // Called only when at least one permission was granted. If all are denied, nothing is
        // called.
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending callback, so no timer fires after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
