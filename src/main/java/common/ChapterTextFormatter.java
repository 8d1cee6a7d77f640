/*
 * Splits on LF or CRLF, trims each line, drops blank ones, and joins the rest with single
 * newlines, each led by two ideographic spaces.
 */
package common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** Lays chapter text out as the reader shows it: one indented paragraph per non-blank line. */
public final class ChapterTextFormatter {

    private ChapterTextFormatter() {
    }

    public static void showText(Context context, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Null or empty text clears the view.
        if (!TextUtils.isEmpty(text)) {
            for (String line : text.split("\\r?\\n")) {
                String paragraph = line.trim();
                if (!paragraph.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append("\u3000\u3000").append(paragraph);
                }
            }
        }
        textView.setText(sb.toString());
    }
}
