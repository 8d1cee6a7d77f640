/*
 * Keeps a short counter and two strings; initNames fills all three, taking className from the
 * runtime class's simple name, while the other two methods set counter to 1.
 */
package app.startup;

/**
 * Holds a short counter and two text fields.
 */
public class SimpleStateHolder {

    private String className;

    private short counter;
    private String label;

    public void resetShort() {
        counter = 1;
    }

    public void initNames() {
        className = this.getClass().getSimpleName();
        counter = 1;
        label = "adsfasfs";
    }

    public void clearShort() {
        counter = 1;
    }
}
