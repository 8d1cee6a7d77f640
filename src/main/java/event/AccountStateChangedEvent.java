package event;

/** The account's state changed (deletion asked for or cancelled); account screens reload it. */
public class AccountStateChangedEvent {
}
