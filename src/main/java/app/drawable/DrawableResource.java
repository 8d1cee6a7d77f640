package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A base {@link Resource} that wraps a {@link Drawable}.
 *
 * <p>{@link #get()} returns a new drawable from the wrapped drawable's constant state when it has
 * one, otherwise the wrapped drawable itself.
 *
 * @param <T> The type of {@link Drawable} this resource will wrap.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public DrawableResource(T drawable) {
    // The wrapped drawable must not be null; get() relies on this.
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  @NonNull
  public final T get() {
    // With a constant state, each call returns a fresh drawable sharing that state, so callers can
    // change bounds or alpha independently. Without one, all callers share this instance.
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    }
    return (T) constantState.newDrawable();
  }

  @Override
  public void initialize() {
    // Prepares the bitmap, or the first GIF frame, for drawing ahead of use; other drawable types
    // are left as they are.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
