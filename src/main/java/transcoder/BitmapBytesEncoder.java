/*
 * Compresses a bitmap resource into an encoded byte array using a fixed format and quality, then
 * releases the input resource.
 */
package transcoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays
 * using {@link Bitmap#compress(CompressFormat, int, OutputStream)}.
 */
public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {
	private final Bitmap.CompressFormat	format;
	private final int					quality;

	public BitmapBytesEncoder() {
		// Defaults to JPEG at quality 100, the top of the 0 to 100 range that Bitmap.compress
		// takes.
		this(Bitmap.CompressFormat.JPEG, 100);
	}

	public BitmapBytesEncoder(@NonNull Bitmap.CompressFormat format, int quality) {
		this.format = format;
		this.quality = quality;
	}

	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Bitmap bitmap = toTranscode.get();
		bitmap.compress(format, quality, os);
		// The resource is recycled only after compress has written every byte into the stream, and
		// the returned BytesResource holds its own array that does not depend on the bitmap.
		toTranscode.recycle();
		return new BytesResource(os.toByteArray());
	}
}
