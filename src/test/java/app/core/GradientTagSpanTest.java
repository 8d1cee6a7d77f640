/*
 * Draws GradientTagSpan into a bitmap with native graphics and samples its pixels. getSize must
 * equal the text width plus 60. The box must be red at its left end and blue near its right end,
 * with nothing drawn further right. Drawing must leave the caller's paint colour and shader as
 * they were.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientTagSpanTest {

    @Test
    public void drawsAGradientBoxBehindTheTagText() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);
        paint.setColor(Color.GREEN);
        GradientTagSpan span = new GradientTagSpan(Color.RED, Color.BLUE, Color.WHITE);
        int textWidth = (int) paint.measureText("TAG");
        // For example, if "TAG" measures 33 px at size 20, getSize must return 93.
        assertEquals(textWidth + 60, span.getSize(paint, "TAG", 0, 3, null));

        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        // The arguments follow ReplacementSpan.draw: x 10, top 0, baseline 35, bottom 50.
        span.draw(new Canvas(bitmap), "TAG", 0, 3, 10, 0, 35, 50, paint);
        // Row 28 lies inside the box. x 12 is 2 px in from its left edge, and 10 + width + 38 sits
        // near its right end.
        int left = bitmap.getPixel(12, 28), right = bitmap.getPixel(10 + textWidth + 38, 28);
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 50);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 50);
        // 10 + width + 45 must be fully transparent, so the drawn box ends before the full getSize
        // width.
        assertEquals(0, bitmap.getPixel(10 + textWidth + 45, 28));
        // The span may change the paint only while it draws, and must restore the colour and the
        // null shader afterwards.
        assertEquals(Color.GREEN, paint.getColor());
        assertNull(paint.getShader());
    }
}
