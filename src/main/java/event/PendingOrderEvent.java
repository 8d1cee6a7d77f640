package event;

/** A top-up's state changed: showPending asks for the pending orders again; type 1 shows the order tip. */
public class PendingOrderEvent {
    private final boolean showPending;
    private final int type;

    /**
     * The two values are independent. Only type 1 shows the order tip.
     */
    public PendingOrderEvent(boolean showPending, int type) {
        this.showPending = showPending;
        this.type = type;
    }

    public boolean isShowPending() {
        return showPending;
    }

    public int getType() {
        return type;
    }
}
