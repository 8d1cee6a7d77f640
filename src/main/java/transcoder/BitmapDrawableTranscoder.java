/*
 * Wraps a bitmap resource as a BitmapDrawable resource tied to the given Resources, without
 * copying pixels.
 */
package transcoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource transcoder that converts {@link Bitmap}s into {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
	private final Resources resources;

	public BitmapDrawableTranscoder(@NonNull Resources resources) {
		// A null Resources fails here at construction, not later inside transcode.
		this.resources = Preconditions.checkNotNull(resources);
	}

	@Nullable
	@Override
	public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
		// The drawable is made only when the returned resource's get is called, and the bitmap
		// resource stays in use rather than being recycled here.
		return LazyBitmapDrawableResource.obtain(resources, toTranscode);
	}
}
