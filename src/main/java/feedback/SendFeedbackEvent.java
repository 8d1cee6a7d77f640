package feedback;

/** A feedback was sent; the feedback list and the unread count reload. */
public class SendFeedbackEvent {
}
