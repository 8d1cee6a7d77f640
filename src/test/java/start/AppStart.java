package start;

import static org.robolectric.Shadows.shadowOf;
import static server.Await.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (README, "Start"), with Robolectric as the host: the API server stand-in, the
 * Application, then the launcher activity and each activity it starts, until one stays. Prints the
 * activity that shows and its visible texts, and saves the screen as target/start.png. Not a test:
 * surefire runs it only when named: `mvn -q test-compile surefire:test@start-test -Dtest=AppStart` (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The controller of the activity started last: after launch(), the one that shows. */
    static ActivityController<? extends Activity> last;

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        View screen = shown.getWindow().getDecorView();
        System.out.println("Activity: " + shown.getClass().getName());
        for (String text : visibleTexts(screen, new ArrayList<>())) {
            System.out.println("  " + text);
        }
        // The bitmap has the decor view's size. FileOutputStream fails if the target folder does
        // not exist.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
    }

    /**
     * Starts what the launcher intent names and follows the activities it starts, letting the main
     * looper's clock and the network run, until the current activity stays with nothing new started.
     */
    static Activity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** As {@link #launch()}, from the given intent. */
    static Activity launch(Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = start(intent);
        // The loop ends after 150 quiet rounds, each advancing the looper 100 ms and sleeping 10
        // ms. A new start, or a finishing activity, resets the count.
        for (int quiet = 0; quiet < 150; quiet++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component points outside the app. It is printed and not followed.
            if (next != null && next.getComponent() == null) {
                System.out.println("Not in the app, left: " + next);
            } else if (next != null) {
                current = start(next);
                quiet = 0;
            } else if (current.isFinishing()) {
                quiet = 0;
            }
        }
        return current;
    }

    private static Activity start(Intent intent) {
        try {
            // The component's class must be an Activity on the classpath. Otherwise
            // ClassNotFoundException is rethrown unchecked.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(type, intent).setup();
            return last.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the book on the library's shelf, once it shows, and starts the reader that the tap opens. */
    static ActivityController<MemorialInsufficientAbsence> openFromShelf(Activity main, String title) throws InterruptedException {
        return Robolectric.buildActivity(MemorialInsufficientAbsence.class, tapTitle(main, title)).setup();
    }

    /** Taps the book's title, once it shows, and hands back the intent of the screen that the tap starts. */
    static Intent tapTitle(Activity main, String title) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            // findViewsWithText matches text that contains the title, ignoring case, and adds to
            // found on every call.
            main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Walks up from the first match to the nearest view whose click is handled.
        for (View v = found.get(0); !v.performClick(); v = (View) v.getParent()) {
        }
        // Null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The main screen's fragment of the type, among its pages and theirs. */
    static <T> T fragment(Activity main, Class<T> type) {
        // The list grows while it is scanned, so child fragments are searched after all earlier
        // ones. The first match wins.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<String> visibleTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
