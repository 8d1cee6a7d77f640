/*
 * Splits a chapter's text into PageData pages for a PageView and passes reader settings on to that
 * view. prepareDisplay must run with the view size before real layout can happen; until then
 * layoutChapter returns a single loading page. Settings that change how text fits (text size,
 * typeface, line spacing) clear PageCache and rebuild the pages, while colour, style, night and
 * animation changes only redraw the current page.
 */
package pager;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.github.bean.database.table.BookChapter;
import com.github.bean.database.table.BookInfo;
import com.github.bean.enumclz.PageAnimMode;
import com.github.bean.reader.CharElement;
import com.github.bean.reader.LineInfo;
import com.github.bean.reader.PageData;
import com.meta.ui.reader.PageView;

import java.util.ArrayList;
import java.util.List;

import page.PageStyle;

/** The page controller of a PageView: pages are laid out with the view's paints and margins. */
public class DefaultPageController extends PageController {
    private final PageView view;
    /**
     * Zero until prepareDisplay; layout and redraw check both to tell whether the view has a size.
     */
    private int width;
    private int height;

    public DefaultPageController(PageView view, BookInfo book) {
        super(book);
        this.view = view;
        view.setBookInfo(book);
    }

    @Override
    public void prepareDisplay(int width, int height) {
        this.width = width;
        this.height = height;
        view.setDrawArea(width, height);
        view.setPageMode(view.getPageAnimMode());
        // The cached pages were laid out for the previous size.
        PageCache.clear();
        prepareSettingChange();
        refreshPage();
    }

    @Override
    public void drawPage(Bitmap bitmap, boolean isUpdate, boolean forward, boolean refresh, boolean invalidate) {
        if (bitmap == null) {
            return;
        }
        PageData page = getCurPage();
        view.setPageData(page, pageIndex);
        view.drawPage(bitmap, isUpdate, forward);
        // A page with locked status gets the pay view over it; any other page, or no page, closes
        // it.
        if (page != null && page.status == STATUS_LOCKED) {
            view.showPayView(true);
        } else {
            view.closePayView();
        }
        view.postInvalidate();
    }

    @Override
    protected void onPageMoved() {
        view.onPrevPageTurn();
    }

    @Override
    protected void redraw() {
        if (width > 0 && height > 0) {
            view.refreshCurrent();
        }
    }

    @Override
    protected List<PageData> layoutChapter(BookChapter chapter, String text) {
        List<PageData> pages = new ArrayList<>();
        if (width <= 0 || height <= 0) {
            // not sized yet: prepareDisplay lays the chapter out once the size is known
            PageData page = newPage(chapter);
            page.status = STATUS_LOADING;
            pages.add(page);
            return pages;
        }
        Paint textPaint = view.getTextPaint();
        Paint titlePaint = view.getTitlePaint();
        int left = view.getMarginWidth();
        // Example: width 1080 with a margin of 48 leaves 984 px for text; bottom is the last y a
        // line may reach.
        int contentWidth = width - 2 * left;
        int top = view.getMarginTop();
        int bottom = height - view.getMarginBottom();
        int textSize = view.getTextSize();
        PageData page = newPage(chapter);
        pages.add(page);
        float y = top;
        if (chapter.title != null) {
            String title = chapter.title.trim();
            for (int pos = 0; pos < title.length(); ) {
                int count = lineLength(titlePaint, title, pos, title.length(), contentWidth);
                LineInfo line = new LineInfo();
                // Title lines get paragraph -1 and no character elements, so they stay apart from
                // the body's paragraph numbering.
                line.paragraphId = -1;
                line.lineStr = title.substring(pos, pos + count);
                line.areaRect = new Rect(left, (int) y, left + (int) titlePaint.measureText(line.lineStr), (int) y + view.getTitleSize());
                page.lines.add(line);
                y += view.getTitleSize() + view.getLineSpace();
                pos += count;
            }
            y += view.getTitleInterval();
        }
        int paragraph = 0;
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            int s = start;
            int e = end;
            while (s < e && Character.isWhitespace(text.charAt(s))) s++;
            while (e > s && Character.isWhitespace(text.charAt(e - 1))) e--;
            // Only a paragraph's first line is indented, by two text sizes; indent goes to 0 after
            // that line.
            int indent = 2 * textSize;
            for (int pos = s; pos < e; ) {
                int count = lineLength(textPaint, text, pos, e, contentWidth - indent);
                // The break is checked before a line is placed. With height 1000, bottom margin 50
                // and text size 40, bottom is 950, so a line at y 920 (reaching 960) moves to a
                // new page with y back at top.
                if (y + textSize > bottom) {
                    page = newPage(chapter);
                    pages.add(page);
                    y = top;
                }
                page.lines.add(line(textPaint, text, pos, count, paragraph, left + indent, (int) y, textSize));
                y += textSize + view.getLineSpace();
                pos += count;
                indent = 0;
            }
            // Blank or whitespace-only lines add no paragraph and no space. After a paragraph, the
            // last line's spacing is swapped for paragraph spacing, leaving paragraphSpace below
            // it.
            if (e > s) {
                paragraph++;
                y += view.getParagraphSpace() - view.getLineSpace();
            }
            // Skips the newline; when end is the text length, the loop then stops.
            start = end + 1;
        }
        return pages;
    }

    private PageData newPage(BookChapter chapter) {
        PageData page = new PageData();
        page.bookChapter = chapter;
        page.bookTitle = book.title;
        page.chapterTitle = chapter.title;
        page.status = STATUS_FINISH;
        return page;
    }

    /** How many characters from pos fit the width, ending a line at a space when a word would break. */
    private static int lineLength(Paint paint, String text, int pos, int end, int width) {
        // At least one character is taken, so the loop moves on even when the width fits none.
        int count = Math.max(1, paint.breakText(text, pos, end, true, width, null));
        // Example: "hello world" with room for 8 characters stops at 'r'; the last space before it
        // is at index 5, so the count becomes 6 and "hello " keeps its space. With no space after
        // pos, the hard break stands.
        if (pos + count < end && text.charAt(pos + count) != ' ') {
            int space = text.lastIndexOf(' ', pos + count - 1);
            if (space > pos) {
                count = space - pos + 1;
            }
        }
        return count;
    }

    private static LineInfo line(Paint paint, String text, int pos, int count, int paragraph, int x, int y, int textSize) {
        LineInfo line = new LineInfo();
        line.paragraphId = paragraph;
        line.startIndex = pos;
        line.lineStr = text.substring(pos, pos + count);
        float cx = x;
        // Each character gets its own horizontal span from its measured width, added up as a float
        // and truncated per element; startEle is its index in the chapter text.
        for (int k = pos; k < pos + count; k++) {
            CharElement element = new CharElement();
            element.startEle = k;
            element.xStart = (int) cx;
            cx += paint.measureText(text, k, k + 1);
            element.xEnd = (int) cx;
            element.yStart = y;
            element.yEnd = y + textSize;
            line.content.add(element);
        }
        // The line's area runs to the end of the last character.
        line.areaRect = new Rect(x, y, (int) cx, y + textSize);
        return line;
    }

    @Override
    public boolean turnPageUp() {
        return view.turnPrev();
    }

    @Override
    public boolean turnPageDown() {
        return view.turnNext();
    }

    @Override
    public void setPageAnimMode(PageAnimMode mode) {
        view.setPageMode(mode);
        redraw();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        view.setNightMode(nightMode);
        redraw();
    }

    @Override
    public void setPageStyle(PageStyle pageStyle) {
        view.setPageStyle(pageStyle);
        redraw();
    }

    @Override
    public void setTextSize(int textSize) {
        view.setTextSize(textSize);
        relayout();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        view.setTypeface(typeface);
        relayout();
    }

    @Override
    public void setLineSpaceRatio(float ratio) {
        view.setLineSpace(ratio);
        relayout();
    }

    /**
     * Without a size, the rebuild waits for prepareDisplay.
     */
    private void relayout() {
        PageCache.clear();
        if (width > 0 && height > 0) {
            refreshPage();
        }
    }
}
