package event;

/** A background payment step started (status 1) or ended (status 0), and whether it succeeded. */
public class LoadingEvent {
    private final int status;
    private final boolean success;

    /**
     * Both values are fixed at construction.
     */
    public LoadingEvent(int status, boolean success) {
        this.status = status;
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }
}
