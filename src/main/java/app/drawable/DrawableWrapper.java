/*
 * Adapts any Drawable to Glide's Resource, with a pixel-based size estimate and no cleanup on
 * recycle.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/** Wraps arbitrary {@link android.graphics.drawable.Drawable}s in {@link Resource}s. */
final class DrawableWrapper extends DrawableResource<Drawable> {

  private DrawableWrapper(Drawable drawable) {
    super(drawable);
  }

  /**
   * A null drawable yields null rather than a resource.
   */
  @Nullable
  static Resource<Drawable> wrap(@Nullable Drawable drawable) {
    if (drawable != null) {
      return new DrawableWrapper(drawable);
    }

    return null;
  }

  @Override
  public int getSize() {
    // Intrinsic sizes can be -1. Width -1 with height 20 gives -80, which is clamped to 1, so the
    // reported size is never zero or negative.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
