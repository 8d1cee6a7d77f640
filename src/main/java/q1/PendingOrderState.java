package q1;

/** The number of recharge orders the server still lists as pending (set by the retry dialog). */
public class PendingOrderState {
    /**
     * Static and shared across the app; 0 until the retry dialog sets it.
     */
    public static int pendingCount;
}
