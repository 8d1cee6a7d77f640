package app.startup;

/**
 * Sets a mix of primitive fields.
 */
public class PrimitiveFieldSetter {

    // Mix of primitive types
    private byte byteField;
    /**
     * These fields are written only, never read within this class.
     */
    private short shortField;
    private long longField;
    private double doubleField;

    /**
     * This sets both fields to 1.
     */
    public void setByteAndShort() {
        byteField = 1;
        shortField = 1;
    }

    public void doNothing() {
    }

    public void setLongOne() {
        longField = 1L;
    }

    /**
     * This overwrites shortField with the same value that setByteAndShort uses.
     */
    public void setDoubleAndShort() {
        doubleField = 1.0;
        shortField = 1;
    }
}
