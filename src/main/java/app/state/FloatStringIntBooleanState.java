/*
 * Holds four private fields that its methods set to fixed constants, and several methods make
 * identical assignments.
 */
package app.state;

/**
 * Default state holder.
 */
public class FloatStringIntBooleanState {
    private int intValue;
    private String stringValue;
    private boolean flagValue;
    private float floatValue;

    /**
     * Assigns exactly what resetFloatInt assigns, so either one can stand in for the other.
     */
    public void resetFloatIntAgain() {
        // 0 matches the float default, so on a fresh instance only intValue changes.
        this.floatValue = 0;
        this.intValue = 1;
    }

    public void resetFloatInt() {
        this.floatValue = 0;
        this.intValue = 1;
    }

    public void setIntString() {
        this.intValue = 1;
        this.stringValue = "adsfasfs";
    }

    public void resetFloatFlag() {
        this.floatValue = 0;
        this.flagValue = true;
    }

    public void setIntStringFlag() {
        this.intValue = 1;
        this.stringValue = "adsfasfs";
        this.flagValue = true;
    }

    public void setStringFlag() {
        this.stringValue = "adsfasfs";
        this.flagValue = true;
    }

    public void resetFloatIntFlag() {
        this.floatValue = 0;
        this.intValue = 1;
        this.flagValue = true;
    }

    /**
     * Identical in effect to resetFloatIntFlag.
     */
    public void resetFloatIntFlagAgain() {
        this.floatValue = 0;
        this.intValue = 1;
        this.flagValue = true;
    }
}
