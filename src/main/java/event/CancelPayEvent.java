package event;

/** A payment was left before it finished; the top-up screen lets the user pay again. */
public class CancelPayEvent {
}
