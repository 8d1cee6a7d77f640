/*
 * Five fields are set by nine methods to constants (measure 1.0, number and shortCode 1, fraction
 * 0) or, for simpleName, to the runtime class's simple name.
 */
package com.jalriza.romanfic.shucheng;

public class SimpleNameHolder {
    private double measure;
    private String simpleName;
    private int number;
    private short shortCode;
    private float fraction;

    public void setAllMeasure() {
        measure = 1.0;
        fraction = 0;
        number = 1;
        shortCode = 1;
    }

    public void setShortAndFraction() {
        shortCode = 1;
        fraction = 0;
    }

    /**
     * Makes the same assignments as setNameMeasureShortB, and setMeasureShort makes these minus
     * simpleName.
     */
    public void setNameMeasureShort() {
        measure = 1.0;
        shortCode = 1;
        // getClass() is dynamic, so an instance of a subclass records its own simple name, not
        // SimpleNameHolder.
        simpleName = this.getClass().getSimpleName();
    }

    public void setNameMeasureNumber() {
        measure = 1.0;
        number = 1;
        simpleName = this.getClass().getSimpleName();
    }

    public void setShort() {
        shortCode = 1;
    }

    public void setNameMeasureFraction() {
        measure = 1.0;
        fraction = 0;
        simpleName = this.getClass().getSimpleName();
    }

    public void setNameMeasureShortB() {
        measure = 1.0;
        shortCode = 1;
        simpleName = this.getClass().getSimpleName();
    }

    public void setNameNumberShort() {
        shortCode = 1;
        number = 1;
        simpleName = this.getClass().getSimpleName();
    }

    public void setMeasureShort() {
        measure = 1.0;
        shortCode = 1;
    }
}
