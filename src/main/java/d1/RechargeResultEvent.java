package d1;

/**
 * Posted while failed top-up orders are repaired: a status when a repair starts ({@link #STATUS_REPAIRING}),
 * then whether the repair went through.
 */
public class RechargeResultEvent {
    public static final int STATUS_REPAIRING = 1;

    public final int status;
    public final boolean success;

    /**
     * A status-only event. Here success is always false, so read success only from events built
     * with the other constructor.
     */
    public RechargeResultEvent(int status) {
        this.status = status;
        this.success = false;
    }

    /**
     * A result event. Its status is 0, which tells it apart from STATUS_REPAIRING.
     */
    public RechargeResultEvent(boolean success) {
        this.status = 0;
        this.success = success;
    }
}
