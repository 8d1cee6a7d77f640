/*
 * Holds the look of reader pages. The text, title and tip paints are sized in sp and the margins
 * in dp. Line spacing is a share of the text size, and colours come from the page style or the
 * night style. setPageData keeps the page to draw and the one set before it. drawPage paints the
 * current page into a bitmap, and getSelection turns a character range over a page's lines into
 * highlight rects and text.
 */
package com.jalriza.reader.page.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.github.bean.database.table.BookInfo;
import com.github.bean.enumclz.PageAnimMode;
import com.github.bean.reader.CharElement;
import com.github.bean.reader.LineInfo;
import com.github.bean.reader.PageData;
import com.github.bean.reader.UserNote;
import com.meta.ui.reader.PageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import page.PageStyle;
import pager.PageController;

/**
 * What a reader page looks like: the paints, margins and spacing the pages are laid out with, and
 * the drawing of one laid-out page (background, chapter title tip, lines, page number and time).
 */
public class PageLayout {
    private final PageView view;
    private BookInfo bookInfo;
    private PageData pageData;
    private PageData prevData;
    private int pageIndex;
    /**
     * The line gap is text size × ratio. With 18 sp text at density 3 (54 px), 0.7 gives 37 px.
     */
    private float lineSpaceRatio = 0.7f;
    private boolean nightMode;
    private PageStyle pageStyle = PageStyle.white();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint();
    private final int marginWidth;
    private final int marginTop;
    private final int marginBottom;

    public PageLayout(PageView view) {
        this.view = view;
        // Margins are computed once here from the display metrics and do not follow later density
        // changes.
        marginWidth = dp(16);
        marginTop = dp(40);
        marginBottom = dp(36);
        titlePaint.setFakeBoldText(true);
        selectPaint.setColor(0x5533A1FF);
        // The default state is day mode with the white style, so applyColors starts from those
        // colours.
        setTextSize(18);
        setTipTextSize(12);
        applyColors();
    }

    private int dp(float value) {
        // The cast truncates: 36 dp at density 2.625 is 94.5, which becomes 94.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, view.getResources().getDisplayMetrics());
    }

    private void applyColors() {
        // Night mode overrides the chosen style. pageStyle is kept, so turning night mode off
        // restores it.
        PageStyle style = nightMode ? PageStyle.night() : pageStyle;
        int color = ContextCompat.getColor(view.getContext(), style.getFontColor());
        textPaint.setColor(color);
        titlePaint.setColor(color);
        tipPaint.setColor(color);
    }

    private int bgColor() {
        return ContextCompat.getColor(view.getContext(), (nightMode ? PageStyle.night() : pageStyle).getBgColor());
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /** The size pages are laid out for is the page view's; nothing is kept here. */
    public void setDrawArea(int width, int height) {
    }

    public void setPageData(PageData pageData, int index) {
        // The previous data moves to prevData, which is what getCurPageLines reads. Passing the
        // same data twice makes both fields the same page.
        prevData = this.pageData;
        this.pageData = pageData;
        pageIndex = index;
    }

    public void setLetterSpace(float letterSpace) {
        textPaint.setLetterSpacing(letterSpace);
    }

    /** Line spacing as a share of the text size. */
    public void setLineSpace(float ratio) {
        lineSpaceRatio = ratio;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        applyColors();
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
        applyColors();
    }

    /** Text size in sp, as the reader settings keep it. */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(sp(textSize));
        // Titles are 4 sp larger than the body text, so 18 sp text gives 22 sp titles.
        titlePaint.setTextSize(sp(textSize + 4));
    }

    public void setTipTextSize(int tipTextSize) {
        tipPaint.setTextSize(sp(tipTextSize));
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getTitlePaint() {
        return titlePaint;
    }

    public Paint getTopTipPaint() {
        return tipPaint;
    }

    public int getTextSize() {
        return (int) textPaint.getTextSize();
    }

    public int getTitleSize() {
        return (int) titlePaint.getTextSize();
    }

    public int getLineSpace() {
        return (int) (getTextSize() * lineSpaceRatio);
    }

    public int getParagraphSpace() {
        // The paragraph gap adds half the text size: 54 px text at ratio 0.7 gives 37 + 27 = 64
        // px.
        return getLineSpace() + getTextSize() / 2;
    }

    public int getTitleInterval() {
        return getTextSize();
    }

    public int getMarginWidth() {
        return marginWidth;
    }

    public int getMarginHeight() {
        // This returns the top margin, which can differ from the bottom one (40 dp against 36 dp).
        return marginTop;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /** The book intro is shown from the head page only, which this layout does not draw. */
    public Rect getIntroRect() {
        return null;
    }

    public Rect getFeedbackRect() {
        return null;
    }

    /** Lines of the page drawn last (the page turned to). */
    public List<LineInfo> getNextPageLines() {
        return pageData == null ? Collections.emptyList() : pageData.lines;
    }

    /** Lines of the page drawn before it. */
    public List<LineInfo> getCurPageLines() {
        return prevData == null ? Collections.emptyList() : prevData.lines;
    }

    /** The characters between two indexes (either order) as one rect per line, with their text. */
    public PageView.SelectionInfo getSelection(int from, int to, List<LineInfo> lines) {
        // from and to are character indexes in either order, and both ends are included.
        int start = Math.min(from, to);
        int end = Math.max(from, to);
        PageView.SelectionInfo info = new PageView.SelectionInfo();
        StringBuilder text = new StringBuilder();
        for (LineInfo line : lines) {
            Rect rect = null;
            for (CharElement element : line.content) {
                // A character is picked by its start index alone, which must lie in [start, end].
                if (element.startEle < start || element.startEle > end) {
                    continue;
                }
                Rect box = new Rect(element.xStart, element.yStart, element.xEnd, element.yEnd);
                if (rect == null) {
                    rect = box;
                } else {
                    // The picked characters of one line merge into a single bounding rect:
                    // characters spanning x 10–40 and 40–70 give one rect from 10 to 70.
                    rect.union(box);
                }
                // Subtracting the line's startIndex gives the position in lineStr: for a line
                // starting at 120, element 125 reads lineStr[5].
                text.append(line.lineStr.charAt(element.startEle - line.startIndex));
            }
            if (rect != null) {
                // Lines with no picked character add no rect. A range that touches no line gives
                // no rects and empty text.
                info.getRects().add(rect);
            }
        }
        info.setStartIndex(start);
        info.setEndIndex(end);
        info.setSelectedText(text.toString());
        info.setPageIndex(pageIndex);
        return info;
    }

    /** Paragraph marks come with paragraph comments, which the reader does not load. */
    public SparseArray<PageView.SelectionInfo> getParagraphMarks() {
        return new SparseArray<>();
    }

    /** The user's notes on the open chapter; none are loaded into the page. */
    public List<UserNote> getUserNotes() {
        return Collections.emptyList();
    }

    /** Whether the character range [start, end] shares a character with the page. */
    public boolean isInPage(PageData page, int start, int end) {
        if (page == null || page.lines.isEmpty()) {
            return false;
        }
        LineInfo last = page.lines.get(page.lines.size() - 1);
        int first = page.lines.get(0).startIndex;
        // The page spans from the first line's start to the last line's end. For first 100 and a
        // last line at 480 with 20 characters, the range [490, 600] overlaps because 490 < 500 and
        // 600 ≥ 100. The range [500, 510] does not overlap.
        return start < last.startIndex + last.lineStr.length() && end >= first;
    }

    public boolean isNoteInPage(PageData page, UserNote note) {
        // endElement is exclusive, hence the -1 for the inclusive end that isInPage expects: a
        // note from 100 to 105 covers 100–104.
        return isInPage(page, note.startElement, note.endElement - 1);
    }

    /** Fills a page bitmap with the page colour. */
    public void drawBitmap(Bitmap bitmap, boolean update, int index) {
        new Canvas(bitmap).drawColor(bgColor());
    }

    public void drawPage(Bitmap bitmap, boolean update, boolean forward, PageAnimMode mode) {
        Canvas canvas = new Canvas(bitmap);
        // The background is painted before the null check, so with no page data the bitmap is left
        // blank in the page colour.
        canvas.drawColor(bgColor());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PageData page = pageData;
        if (page == null) {
            return;
        }
        // The tip baselines sit halfway into the top and bottom margins: a 40 dp top margin at
        // density 3 is 120 px, giving a baseline at 60 px.
        float tipBase = marginTop / 2f;
        if (page.chapterTitle != null) {
            canvas.drawText(page.chapterTitle, marginWidth, tipBase, tipPaint);
        }
        // Selection rects are painted before the lines, so the text stays on top of them.
        for (Rect rect : view.getSelectDrawArea()) {
            canvas.drawRect(rect, selectPaint);
        }
        for (LineInfo line : page.lines) {
            // A negative paragraphId marks a title line, which is drawn with the larger, bold
            // title paint.
            Paint paint = line.paragraphId < 0 ? titlePaint : textPaint;
            // The baseline is the rect's bottom minus the paint's descent, so descenders end at
            // the bottom edge of the line's rect.
            canvas.drawText(line.lineStr, line.areaRect.left, line.areaRect.bottom - paint.descent(), paint);
        }
        if (page.status == PageController.STATUS_LOADING) {
            String loading = "Loading…";
            // The loading text is centred horizontally with its baseline at mid-height, on top of
            // any lines the page holds.
            canvas.drawText(loading, (width - textPaint.measureText(loading)) / 2, height / 2f, textPaint);
        }
        float footBase = height - marginBottom / 2f;
        // pageIndex is zero-based, so the number shown starts at 1.
        canvas.drawText(String.valueOf(pageIndex + 1), marginWidth, footBase, tipPaint);
        // The clock is read at draw time in 24-hour HH:mm form, so the time shown changes only
        // when the page is redrawn.
        String time = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        canvas.drawText(time, width - marginWidth - tipPaint.measureText(time), footBase, tipPaint);
    }
}
