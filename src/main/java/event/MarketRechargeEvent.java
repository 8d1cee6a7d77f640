package event;

/** A top-up made for a marketing campaign went through. */
public class MarketRechargeEvent {
    /**
     * Names the campaign the top-up was made for.
     */
    public final String marketId;

    public MarketRechargeEvent(String marketId) {
        this.marketId = marketId;
    }
}
