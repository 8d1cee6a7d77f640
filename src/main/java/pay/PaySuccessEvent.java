package pay;

/** Posted when coins have been credited to the account, so screens that show the balance load it again. */
public class PaySuccessEvent {
}
