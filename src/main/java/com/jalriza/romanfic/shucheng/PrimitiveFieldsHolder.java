/*
 * Five methods write constants into eight private fields: flag true, timestamp, code, level and
 * count 1, letter 's', ratio 1.0, and label a literal string.
 */
package com.jalriza.romanfic.shucheng;

public class PrimitiveFieldsHolder {
    private boolean flag;
    private long timestamp;
    private byte code;
    private char letter;
    private int level;
    private int count;
    private double ratio;
    private String label;

    public void resetState() {
        flag = true;
        timestamp = 1;
        code = 1;
        letter = 's';
        level = 1;
    }

    public void initDefaults() {
        timestamp = 1;
        code = 1;
        letter = 's';
        ratio = 1.0;
        level = 1;
    }

    public void markStarted() {
        flag = true;
        timestamp = 1;
    }

    /**
     * Sets seven of the eight fields, leaving level at whatever value it already had.
     */
    public void fillAll() {
        flag = true;
        timestamp = 1;
        code = 1;
        letter = 's';
        ratio = 1.0;
        count = 1;
        label = "adsfasfs";
    }

    /**
     * Sets flag to true rather than false, and also writes letter 's' and level and count 1.
     */
    public void clearFlags() {
        flag = true;
        letter = 's';
        level = 1;
        count = 1;
    }
}
