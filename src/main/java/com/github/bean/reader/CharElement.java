package com.github.bean.reader;

/**
 * One laid-out character of a page: its index in the chapter and its box on screen.
 */
public class CharElement {
    /**
     * An index in the chapter, unlike the four screen coordinates below.
     */
    public int startEle;
    public int xStart;
    public int yStart;
    public int xEnd;
    public int yEnd;
}
