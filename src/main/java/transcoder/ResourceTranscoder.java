package transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

/**
 * Converts Resource<Z> to Resource<R>; null means the input could not be converted.
 */
public interface ResourceTranscoder<Z, R> {
	/**
	 * Transcode a resource and return the result.
	 * @param toTranscode The resource to transcode.
	 * @param options The options being used.
	 */
	@Nullable
	Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
