package view;

/** Told when a token refresh has ended, whatever its outcome. */
public interface RefreshCallback {
    /**
     * Takes no argument: success and failure call it alike.
     */
    void onRefreshFinished();
}
