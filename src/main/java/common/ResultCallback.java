package common;

/** Told when a step the caller waits for (LoginManager.ensureLogin) has finished. */
public interface ResultCallback {
    /**
     * The result is a plain Object, so the receiver casts it to what the step reports.
     */
    void onResult(Object result);
}
