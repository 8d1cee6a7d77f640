/*
 * Text span that draws its characters inside a rounded tag background. getSize reserves the
 * measured text width plus 60 px. draw fills a rounded rectangle 40 px wider than the text with a
 * horizontal gradient, then draws the text in strokeColor, shifted 20 px right, and restores the
 * paint's original color.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientTagSpan extends ReplacementSpan {

    private int gradientStart;
    private int gradientEnd;
    private int textColor;
    private int strokeColor;
    private boolean useGradient;

    private float alpha;
    private double weight;

    public GradientTagSpan(int gradientStart, int gradientEnd, int strokeColor) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.strokeColor = strokeColor;
        useGradient = true;
    }

    public void resetPaint() {
        alpha = 0;
        weight = 1;
    }

    /**
     * Font metrics are left as they are, so the line height follows the surrounding text. Worked
     * case: text measuring 100 px takes 160 px; the tag covers x to x+140, the text runs from x+20
     * to x+120, and 20 px of space follows the tag.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // 设置padding
        int drawPadding = 60;
        // 测量文本的长度.
        return (int) paint.measureText(text, start, end) + drawPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        // 获取默认的颜色值
        int color = paint.getColor();
        // 设置背景的渐变.
        if (useGradient) {
            LinearGradient linearGradient = new LinearGradient(x, 0, x + paint.measureText(text, start, end) + 40, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else {
            paint.setColor(textColor);
        }
        // 圆角矩形框开始绘制的x坐标,此处设置距离目标文字的位置开始.
        int leftReact = 0;
        // 文本的实际宽度.
        int measureText = (int) paint.measureText(text, start, end);
        // top bottom向下偏移一点,具体的可以根据UI来调整.
        int offsetH = 3;
        // 实例化RectF
        RectF rectF = new RectF(leftReact + x, top + offsetH, measureText + leftReact + 40 + x, bottom + offsetH);
        // 绘制圆角矩形框
        canvas.drawRoundRect(rectF, 15, 15, paint);
        // The shader has to be cleared before the text is drawn; otherwise the glyphs would be
        // painted with the gradient instead of strokeColor, because the paint is shared with the
        // rest of the line.
        paint.setShader(null);
        // 设置文本的颜色.
        paint.setColor(strokeColor);
        // 绘制文本
        canvas.drawText(text, start, end, x + 20, y, paint);
        // 恢复画笔默认的颜色.
        paint.setColor(color);
        // 某一些参数的初始化.
        resetPaint();
    }
}
