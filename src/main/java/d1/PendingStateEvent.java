package d1;

/** Posted when the pending-recharge retry ends: pending is true while some orders stay unrepaired. */
public class PendingStateEvent {
    /**
     * Final, so one subscriber cannot change the event for the next.
     */
    public final boolean pending;

    public PendingStateEvent(boolean pending) {
        this.pending = pending;
    }
}
