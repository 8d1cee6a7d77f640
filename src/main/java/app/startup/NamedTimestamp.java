package app.startup;

/**
 * Holds a name and a timestamp.
 */
public class NamedTimestamp {

    /**
     * These fields are written only, never read within this class.
     */
    private long timestamp;
    private String name;

    public void setNameAndTime() {
        timestamp = 1L;
        // This records the runtime class name, so a subclass records its own name.
        name = this.getClass().getSimpleName();
    }

    public void resetTime() {
        timestamp = 1L;
    }
}
