/*
 * Returns the buffer held by a GIF drawable as a byte array, so the output is the GIF's stored
 * data and not a re-encoding of its frames.
 */
package transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable} into byte arrays using {@link ByteBufferUtil}.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
		GifDrawable gifData = toTranscode.get();
		ByteBuffer byteBuffer = gifData.getBuffer();
		// Unlike the bitmap encoder, this method does not recycle the input resource.
		return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
	}
}
