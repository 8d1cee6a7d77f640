/*
 * Holds four fields that the methods overwrite with constants: label with a fixed string, level
 * and counter with 1, and ratio with 0. setLevel writes counter, setCounter writes level, and
 * clearState and resetState change nothing.
 */
package app.core;

public class LabelLevelStateHolder {
    private String label;
    private int level;
    private float ratio;
    private short counter;

    public void setLabel() {

        label = "adsfasfs";
    }

    public void setLevel() {
        counter = 1;
    }

    public void clearState() {

    }

    public void setCounter() {
        level= 1;
    }

    public void setLevelAndCounter() {

        counter= 1;
        level= 1;
    }

    public void setLabelAndRatio() {

        label = "adsfasfs";
        ratio = 0;
    }

    public void resetState() {

    }


    public void setLevelAndRatio() {

        counter= 1;
        ratio = 0;
    }

    public void setAll() {

        label = "adsfasfs";

        counter= 1;
        ratio = 0;
    }
}
