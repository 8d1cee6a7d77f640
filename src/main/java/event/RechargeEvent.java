package event;

/** A top-up succeeded: the reader loads its locked chapter again. */
public class RechargeEvent {
}
