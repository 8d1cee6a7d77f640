/*
 * Six fields are written by eight setters with fixed values: measure 1.0, shortCode and number 1,
 * fraction 0, letter 's', and name a literal string.
 */
package com.jalriza.romanfic.shucheng;

public class ShortFieldsHolder {
    private String name;
    private double measure;
    private short shortCode;
    private int number;
    private float fraction;
    private char letter;

    public void setMeasureAndShort() {
        measure = 1.0;
        shortCode = 1;
    }

    public void setNameAndShort() {
        shortCode = 1;
        name = "adsfasfs";
    }

    public void setFractionAndShort() {
        fraction = 0;
        shortCode = 1;
    }

    /**
     * Sets four fields but not fraction or name, which keep their prior values (0 and null if
     * never set).
     */
    public void setAllPrimitives() {
        letter = 's';
        measure = 1.0;
        number = 1;
        shortCode = 1;
    }

    /**
     * Also writes name, so it matches setNameAndShort plus number = 1.
     */
    public void setNumberAndShort() {
        name = "adsfasfs";
        number = 1;
        shortCode = 1;
    }

    public void setNameLetterFraction() {
        name = "adsfasfs";
        letter = 's';
        fraction = 0;
    }

    public void setLetterFraction() {
        letter = 's';
        fraction = 0;
    }

    public void setMeasureNameLetter() {
        measure = 1.0;
        name = "adsfasfs";
        letter = 's';
    }
}
