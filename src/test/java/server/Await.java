package server;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits, up to 5 s, for what the app does with the server stand-in's answers, running the main looper meanwhile. */
public final class Await {

    private Await() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        await("no answer came", done);
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, so 5 s. Each round runs the main looper so posted callbacks
        // reach the app. The check after the loop fails with the message.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }
}
