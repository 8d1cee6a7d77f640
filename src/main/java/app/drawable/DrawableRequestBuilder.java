package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Transition options for {@link Drawable} loads with cross fade helpers.
 */
public final class DrawableRequestBuilder extends TransitionOptions<DrawableRequestBuilder,Drawable> {

  /**
   * Creates a new DrawableRequestBuilder object with the given {@link DrawableCrossFadeFactory}
   * applied.
   *
   * @param options The cross fade factory to apply.
   */
  @NonNull
  public static DrawableRequestBuilder fromOptions(@NonNull DrawableCrossFadeFactory options) {
    // Static entry point that starts from a new builder.
    return new DrawableRequestBuilder().applyOptions(options);
  }

  /**
   * Returns a DrawableRequestBuilder with a cross fade transition built from a default builder.
   */
  @NonNull
  public DrawableRequestBuilder withCrossFade() {
    // Uses the builder's default settings; each call builds a new factory.
    return withTransition(new DrawableCrossFadeFactory.Builder());
  }

  /**
   * Returns a DrawableRequestBuilder with the factory built by the given builder applied.
   *
   * @param factory The builder of the cross fade factory.
   */
  @NonNull
  public DrawableRequestBuilder withTransition(@NonNull DrawableCrossFadeFactory.Builder factory) {
    return applyOptions(factory.build());
  }

  /**
   * All helpers lead here. transition() returns this builder type, so chained calls stay typed as
   * DrawableRequestBuilder.
   */
  @NonNull
  public DrawableRequestBuilder applyOptions(@NonNull DrawableCrossFadeFactory options) {
    return transition(options);
  }
}
