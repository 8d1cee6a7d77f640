package com.github.bean.enumclz;

/**
 * How the reader turns pages. The ordinal is saved as the reader setting, so the order stays.
 */
public enum PageAnimMode {
    /**
     * Add new modes only at the end; reordering changes what saved settings mean.
     */
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
