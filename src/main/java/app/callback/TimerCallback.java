package app.callback;

/** Told when a delay (DelayUtil.runAfterDelay) has run out. */
public interface TimerCallback {
    /**
     * Carries no result; only the end of the delay is reported.
     */
    void onFinish();
}
