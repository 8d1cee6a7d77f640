/*
 * Both methods set enabled to true and weight to 1.0; fillText also stores a literal string, and
 * resetByte sets byteValue to 1.
 */
package com.jalriza.romanfic.shucheng;

public class MixedFieldsHolderA {
    private String text;
    private byte byteValue;
    private double weight;
    private boolean enabled;

    public void fillText() {
        text = "adsfasfs";
        enabled = true;
        weight = 1.0;
    }

    public void resetByte() {
        byteValue = 1;
        enabled = true;
        weight = 1.0;
    }
}
