package event;

/** A login (type 1) or logout (type 2) and whether it succeeded. */
public class AccountEvent<T> {
    public int type;
    /**
     * Mutable fields, so set both before posting.
     */
    public boolean success;
}
