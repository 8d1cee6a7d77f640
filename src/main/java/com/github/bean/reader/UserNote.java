package com.github.bean.reader;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A note the user wrote on a span of characters [startElement, endElement), with its areas on the
 * page.
 */
public class UserNote {
    public List<Rect> areas = new ArrayList<>();
    public int startElement;
    /**
     * Exclusive end, so the length is endElement - startElement; 5 to 9 covers 4 characters.
     */
    public int endElement;
    public String note;
}
