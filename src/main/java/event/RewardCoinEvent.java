package event;

/**
 * Posted true when a reward granted coins, false when the rewards page is left after that: the
 * profile refreshes its coins on the first, the reader reloads its locked chapter on the second.
 */
public class RewardCoinEvent {
    /**
     * Subscribers branch on this value: true means coins were granted, false means the rewards
     * page was left.
     */
    private final boolean success;

    public RewardCoinEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
