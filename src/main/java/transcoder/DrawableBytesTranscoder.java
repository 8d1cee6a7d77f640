/*
 * Turns a drawable resource into bytes by checking the drawable's runtime type. Bitmap drawables
 * go through the bitmap transcoder, GIF drawables go through the GIF transcoder, and any other
 * drawable gives null. The pool and both transcoders are fixed at construction and shared by every
 * call.
 */
package transcoder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays using the given
 * bitmapTranscoder and {@link GifDrawable}s into bytes using the given gifTranscoder respectively.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
	/**
	 * Used only to wrap a bitmap drawable's bitmap in a BitmapResource, so recycling that resource
	 * hands the bitmap to this pool.
	 */
	private final BitmapPool							bitmapPool;
	private final ResourceTranscoder<Bitmap, byte[]>		bitmapTranscoder;
	private final ResourceTranscoder<GifDrawable, byte[]>	gifTranscoder;

	public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
	                               @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
		this.bitmapPool = bitmapPool;
		this.bitmapTranscoder = bitmapTranscoder;
		this.gifTranscoder = gifTranscoder;
	}

	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
		Drawable drawable = toTranscode.get();
		if (drawable instanceof BitmapDrawable) {
			return bitmapTranscoder.transcode(
					BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
		} else if (drawable instanceof GifDrawable) {
			return gifTranscoder.transcode(asGifResource(toTranscode), options);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	private static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> toTranscode) {
		// The cast goes through Resource<?> because Java rejects a direct cast between these two
		// parameterized types. It holds only because the caller has already seen get return a
		// GifDrawable.
		return (Resource<GifDrawable>) (Resource<?>) toTranscode;
	}
}
