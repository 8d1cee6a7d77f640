/*
 * Six methods write fixed values: title gets a literal string, visible true, index 1 and scale 0.
 * setIndexTitle and setIndexAndTitle make identical assignments, as do setTitleText and
 * setTitleVisible, and clearScale is the only one that leaves visible alone.
 */
package com.jalriza.romanfic.shucheng;

public class MixedFieldsHolderB {
    private String title;
    private boolean visible;
    private int index;
    private float scale;

    public void resetScale() {
        scale = 0;
        visible = true;
    }

    public void setTitleText() {
        title = "adsfasfs";
        visible = true;
    }

    public void setIndexTitle() {
        title = "adsfasfs";
        visible = true;
        index = 1;
    }

    public void clearScale() {
        scale = 0;
    }

    public void setIndexAndTitle() {
        title = "adsfasfs";
        visible = true;
        index = 1;
    }

    public void setTitleVisible() {
        title = "adsfasfs";
        visible = true;
    }
}
