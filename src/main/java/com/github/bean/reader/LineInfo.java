package com.github.bean.reader;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out line of a page: its characters, its area, its paragraph and its text.
 */
public class LineInfo {
    /**
     * Starts empty, never null, so lines can be added without a check.
     */
    public List<CharElement> content = new ArrayList<>();
    public Rect areaRect = new Rect();
    public int paragraphId;
    /** Index in the chapter of the line's first character. */
    public int startIndex;
    /**
     * Null until the line's text is set.
     */
    public String lineStr;
}
