/*
 * Glide runs this as a bitmap transformation; the radius is both the shrink divisor and part of
 * the cache key, so instances with equal radius are interchangeable.
 */
package transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs a cover for the detail page's header background: the bitmap is shrunk by the radius and
 * scaled back with filtering.
 */
public class CoverTransformation extends BitmapTransformation {
    private final int radius;

    public CoverTransformation(int radius) {
        // A radius below 1 becomes 1, so transform never divides by zero; at radius 1 the output
        // is a same-size copy with no blur.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth(), height = toTransform.getHeight();
        // Each side is floored at one pixel: a 100 by 40 bitmap at radius 50 shrinks to 2 by 1,
        // not 2 by 0.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, width / radius), Math.max(1, height / radius), true);
        // The result takes the source's own size; outWidth and outHeight are not used.
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text matches what hashCode hashes, so cached results are tied to the radius.
        messageDigest.update(("cover-blur-" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoverTransformation && ((CoverTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("cover-blur-" + radius).hashCode();
    }
}
