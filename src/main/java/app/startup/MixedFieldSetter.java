package app.startup;

/**
 * Sets a mix of primitive and reference fields.
 */
public class MixedFieldSetter {

    // Mix of primitive and reference types
    private String text;
    /**
     * These fields are written only, never read within this class.
     */
    private long count;
    private byte small;
    private char letter;

    public void setAll() {
        text = "adsfasfs";
        count = 1L;
        small = 1;
        letter = 's';
    }

    public void doNothing() {
    }

    /**
     * This is the same as setAll, except that letter is left unchanged.
     */
    public void setExceptChar() {
        text = "adsfasfs";
        count = 1L;
        small = 1;
    }
}
