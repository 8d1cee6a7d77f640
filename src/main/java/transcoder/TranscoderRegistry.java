/*
 * Maps pairs of source class and target class to transcoders, and every public method is
 * synchronized on the registry. A request whose data already has the target type gets the shared
 * unit transcoder. Any other request scans the entries in registration order and takes the first
 * one whose source accepts the data class and whose output fits the target.
 */
package transcoder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
	/**
	 * Registration order is lookup priority, and duplicates are kept, so an earlier matching entry
	 * shadows later ones in getTranscoder.
	 */
	private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

	@NonNull
	public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> dataClass,
	                                                                  @NonNull Class<R> transcodeClass) {
		// The resource already is of the requested type, so it is passed through unchanged.
		if (transcodeClass.isAssignableFrom(dataClass)) {
			return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
		}
		for (TranscoderEntry<?, ?> entry : transcoders) {
			if (entry.matches(dataClass, transcodeClass)) {
				@SuppressWarnings("unchecked") ResourceTranscoder<Z, R> transcoder = (ResourceTranscoder<Z, R>) entry.transcoder;
				return transcoder;
			}
		}
		// Reached only when neither pass-through nor any entry applies, so this method never
		// returns null.
		throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to "
				+ transcodeClass);
	}

	@NonNull
	public synchronized <Z, R> List<Class<R>> getTranscodeTypes(@NonNull Class<Z> dataClass,
	                                                            @NonNull Class<R> transcodeClass) {
		List<Class<R>> transcodeClasses = new ArrayList<>();
		// A same-type request reports only the requested class and ignores the registered entries.
		if (transcodeClass.isAssignableFrom(dataClass)) {
			transcodeClasses.add(transcodeClass);
			return transcodeClasses;
		}

		for (TranscoderEntry<?, ?> entry : transcoders) {
			// Collects the output class of each matching entry once, in registration order.
			if (entry.matches(dataClass, transcodeClass)
					&& !transcodeClasses.contains(entry.resourceClass)) {
				@SuppressWarnings("unchecked")
				Class<R> registeredResourceClass = (Class<R>) entry.resourceClass;
				transcodeClasses.add(registeredResourceClass);
			}
		}
		return transcodeClasses;
	}

	public synchronized <Z, R> void register(@NonNull Class<Z> dataClass, @NonNull Class<R> transcodeClass,
	                                        @NonNull ResourceTranscoder<Z, R> transcoder) {
		transcoders.add(new TranscoderEntry<>(dataClass, transcodeClass, transcoder));
	}

	private static final class TranscoderEntry<Z, R> {
		final         Class<Z>			sourceClass;
		final         Class<R>			resourceClass;
		final         ResourceTranscoder<Z, R>	transcoder;

		TranscoderEntry(@NonNull Class<Z> sourceClass, @NonNull Class<R> resourceClass,
		                @NonNull ResourceTranscoder<Z, R> transcoder) {
			this.sourceClass = sourceClass;
			this.resourceClass = resourceClass;
			this.transcoder = transcoder;
		}

		public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass) {
			// Both sides match by assignability. An entry for Drawable to byte[] serves a
			// BitmapDrawable to byte[] request, and an entry for Bitmap to BitmapDrawable serves a
			// Bitmap to Drawable request.
			return sourceClass.isAssignableFrom(dataClass) && transcodeClass.isAssignableFrom(resourceClass);
		}
	}
}
