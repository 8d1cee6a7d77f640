/*
 * Holds six private fields that its methods fill with fixed constants, including the runtime
 * class's simple name.
 */
package app.state;

/**
 * Default state holder.
 */
public class StringLongIntDoubleState {
    private String classNameValue;
    private long longValue;
    private int intValue;
    private double doubleValue;
    private boolean flagValue;
    private char charValue;

    /**
     * Makes the same three assignments as setClassNameLongFlag.
     */
    public void setClassNameLongFlagAgain() {
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.flagValue = true;
    }

    public void setClassNameChar() {
        // getSimpleName follows the runtime class, so a subclass stores its own name here.
        this.classNameValue = getClass().getSimpleName();
        this.charValue = 's';
    }

    /**
     * Empty body; calling it changes no field.
     */
    public void doNothingF() {
    }

    public void setLongDoubleFlag() {
        this.longValue = 1;
        this.doubleValue = 1.0;
        this.flagValue = true;
    }

    public void setIntFlag() {
        this.intValue = 1;
        this.flagValue = true;
    }

    public void setClassNameLongFlag() {
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.flagValue = true;
    }

    /**
     * Touches five of the six fields; doubleValue is the only one it skips.
     */
    public void setClassNameLongIntCharFlag() {
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.intValue = 1;
        this.charValue = 's';
        this.flagValue = true;
    }
}
