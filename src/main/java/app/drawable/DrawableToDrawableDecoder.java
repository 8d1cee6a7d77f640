package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * A simple ResourceDecoder that always returns the Drawable it is provided wrapped in a resource,
 * or null if the input was null.
 */
public class DrawableToDrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
  @Override
  @Nullable
  public Resource<Drawable> decode(
      @NonNull Drawable source, int width, int height, @NonNull Options options) {
    return DrawableWrapper.wrap(source);
  }

  @Override
  public boolean handles(
      @NonNull Drawable source, @NonNull Options options) {
    // Accepts every drawable; decode turns a null source into a null result.
    return true;
  }
}
