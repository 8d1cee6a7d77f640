/*
 * Builds an explicit intent for an activity class, adds any extras and starts it from any kind of
 * context.
 */
package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts a screen of the app, with the given extras. */
public class ActivityLauncher {
    public static void start(Context context, Class<? extends Activity> target) {
        // No extras: the intent carries none.
        start(context, target, null);
    }

    public static void start(Context context, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android needs the new-task flag to start an activity from a context that is not an
        // activity, such as the application context, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithExtra(Context context, Class<? extends Activity> target, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        start(context, target, extras);
    }
}
