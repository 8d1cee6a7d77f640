package push;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Push sign-up of the main screen: on Android 13 and later the app may post the push notifications
 * only once the user allows it, so the main screen asks for that permission when it is not given yet.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /**
     * The activity's permission result tells this request apart by this code.
     */
    private static final int REQUEST_NOTIFICATIONS = 1001;

    /** Hands the outcome of a payment back to whoever asked for it. */
    public interface PayHandler {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // Below Android 13 the permission is granted at install, so nothing is asked; once granted
        // it is not asked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
        }
    }
}
