package event;

/** The wallet balance changed (a top-up or a purchase); balance views reload it. */
public class BalanceChangedEvent {
}
