/*
 * An identity transcoder kept as one stateless shared instance, which the registry returns when
 * the resource already has the requested type.
 */
package transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
	private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

	@SuppressWarnings("unchecked")
	public static <Z> ResourceTranscoder<Z, Z> get() {
		return (ResourceTranscoder<Z, Z>) INSTANCE;
	}

	@Nullable
	@Override
	public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
		// Returns the same resource object, with no copy and no recycling.
		return toTranscode;
	}
}
