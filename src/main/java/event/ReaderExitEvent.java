package event;

/** Posted when the reader closes. */
public class ReaderExitEvent {
}
