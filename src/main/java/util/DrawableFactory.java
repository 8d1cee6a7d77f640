package util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Solid rounded backgrounds made in code. Radii are in dp; colours are colour resources unless
 * the method says otherwise.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    public static Drawable createRoundDrawable(Context context, int radiusDp, int colorRes) {
        // The resource is resolved to an ARGB colour before shaping.
        return createRoundDrawableWithColor(context, radiusDp, ContextCompat.getColor(context, colorRes));
    }

    public static Drawable createRoundDrawableWithColor(Context context, int radiusDp, int color) {
        return shape(context, color, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /**
     * Like createRoundDrawable, but the dp radius may be fractional.
     */
    public static Drawable createCornerDrawable(Context context, float radiusDp, int colorRes) {
        return shape(context, ContextCompat.getColor(context, colorRes), radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /** Rounded at the top only: the head of a card whose list follows below. */
    public static Drawable createTitleBackground(Context context, float radiusDp, int colorRes) {
        return shape(context, ContextCompat.getColor(context, colorRes), radiusDp, radiusDp, 0, 0);
    }

    /** Rounded at the bottom only: the list under a {@link #createTitleBackground} head. */
    public static Drawable createListBackground(Context context, float radiusDp, int colorRes) {
        return shape(context, ContextCompat.getColor(context, colorRes), 0, 0, radiusDp, radiusDp);
    }

    /** Marks a text that can be tapped (copied) by underlining it. */
    public static void decorate(View view) {
        // Views that are not TextViews are left unchanged.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // OR keeps the other paint flags, such as anti-aliasing. Calling this again changes
            // nothing.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    private static Drawable shape(Context context, int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // dp to pixels: e.g. 8dp at density 2 gives 16px corners.
        float d = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Each corner takes an x and a y radius, clockwise from top-left, so every value appears
        // twice.
        drawable.setCornerRadii(new float[]{topLeft * d, topLeft * d, topRight * d, topRight * d,
                bottomRight * d, bottomRight * d, bottomLeft * d, bottomLeft * d});
        return drawable;
    }
}
