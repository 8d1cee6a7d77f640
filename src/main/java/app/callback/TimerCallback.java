package app.callback;

/** Called when a delay set with DelayUtil has run out. */
public interface TimerCallback {
    void onFinish();
}
