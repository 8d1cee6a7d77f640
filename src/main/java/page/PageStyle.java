/*
 * A fixed set of reader page styles, each a stored key plus colour resource ids for the page and
 * the text. The constructor is private, so only the five shared instances exist and styles can be
 * compared by identity.
 */
package page;

import androidx.annotation.ColorRes;

import com.jalriza.romanfic.R;

/**
 * A reader background: the key the settings store, the page colour and the text colour. The day
 * backgrounds are the four settings rows in order; night is the fifth.
 */
public class PageStyle {
    private static final PageStyle WHITE = new PageStyle("white", R.color.nb_read_bg_1, R.color.pp_color_333333);
    private static final PageStyle GREEN = new PageStyle("green", R.color.nb_read_bg_2, R.color.pp_color_333333);
    private static final PageStyle BEIGE = new PageStyle("beige", R.color.nb_read_bg_4, R.color.pp_color_333333);
    private static final PageStyle PURE_WHITE = new PageStyle("pure_white", R.color.nb_read_bg_5, R.color.pp_color_333333);
    /**
     * Night has its own background and the 666666 text colour, while all four day styles use
     * 333333.
     */
    private static final PageStyle NIGHT = new PageStyle("night", R.color.nb_read_bg_night, R.color.pp_color_666666);

    private final String key;
    private final int bgColor;
    private final int fontColor;

    private PageStyle(String key, @ColorRes int bgColor, @ColorRes int fontColor) {
        this.key = key;
        this.bgColor = bgColor;
        this.fontColor = fontColor;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns a colour resource id, not a colour value; resolve it through resources before
     * painting.
     */
    @ColorRes
    public int getBgColor() {
        return bgColor;
    }

    @ColorRes
    public int getFontColor() {
        return fontColor;
    }

    /**
     * Each factory returns the same instance every time.
     */
    public static PageStyle white() {
        return WHITE;
    }

    public static PageStyle green() {
        return GREEN;
    }

    public static PageStyle beige() {
        return BEIGE;
    }

    public static PageStyle pureWhite() {
        return PURE_WHITE;
    }

    public static PageStyle night() {
        return NIGHT;
    }
}
