package crash;

/** Told of uncaught exceptions by the crash monitor. */
public interface CrashListener {
    void onCrash(Throwable ex);

    void onPause();

    /**
     * Receives the thread the throwable came from as well as the throwable.
     */
    void onCaughtException(Thread thread, Throwable throwable, boolean isSafeMode);
}
