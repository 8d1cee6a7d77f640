/*
 * Adds animated WebP support to Glide's decoder chain on API 28 and later. Each of the two static
 * builders wraps a new private core instance in either a ByteBuffer or an InputStream
 * ResourceDecoder. Each adapter's handles method asks the header parsers whether the data is
 * ANIMATED_WEBP. Its decode method turns the input into an ImageDecoder.Source and hands it to the
 * shared decode method. That method lets the platform build the drawable for the requested size
 * and returns it in a resource whose recycle stops the animation.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

/**
 * Decodes animated webp data with the platform {@link android.graphics.ImageDecoder} into an
 * {@link AnimatedImageDrawable} resource.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class AnimatedWebpDecoder {

  /**
   * Parsers used only by the two header checks; decoding itself goes through ImageDecoder.
   */
  private final List<ImageHeaderParser> parsers;
  /**
   * An ArrayPool passed only to the stream header check; the buffer check takes none.
   */
  private final ArrayPool bitmapPool;

  /**
   * Private, so instances come only from the two static builders.
   */
  private AnimatedWebpDecoder(List<ImageHeaderParser> parsers,
      ArrayPool bitmapPool) {
    this.parsers = parsers;
    this.bitmapPool = bitmapPool;
  }

  Resource<Drawable> decode(@NonNull ImageDecoder.Source source, int requestedWidth,
      int requestedHeight, @NonNull Options options)
      throws IOException {
    // DefaultOnHeaderDecodedListener receives the requested width, height and options, and adjusts
    // decoding once ImageDecoder has read the image header.
    Drawable drawable =
        ImageDecoder.decodeDrawable(
            source,
            new DefaultOnHeaderDecodedListener(requestedWidth, requestedHeight, options));
    // Any drawable that is not an AnimatedImageDrawable, such as a static image, fails the load
    // with an IOException instead of being wrapped.
    if (!(drawable instanceof AnimatedImageDrawable)) {
      throw new IOException("Received unexpected drawable type for animated webp, failing: "
          + drawable);
    }
    return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
  }

  public static ResourceDecoder<ByteBuffer, Drawable> buildByteBufferDecoder(
      List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
    return new AnimatedWebpByteBufferDecoder(new AnimatedWebpDecoder(parsers, bitmapPool));
  }

  private boolean isAnimatedWebpType(ImageHeaderParser.ImageType imageType) {
    // Any other type, including plain static WEBP, yields false, so handles declines the input.
    return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP;
  }

  public static ResourceDecoder<InputStream, Drawable> buildStreamDecoder(
      List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
    return new AnimatedWebpStreamDecoder(new AnimatedWebpDecoder(parsers, bitmapPool));
  }

  boolean isAnimatedWebpStream(InputStream stream) throws IOException {
    return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, stream, bitmapPool));
  }

  boolean isAnimatedWebpBuffer(ByteBuffer buffer) throws IOException {
    return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, buffer));
  }
  private static final class AnimatedWebpByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
    private final AnimatedWebpDecoder decoder;

    AnimatedWebpByteBufferDecoder(AnimatedWebpDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(
        @NonNull ByteBuffer byteBuffer, int requestedWidth, int requestedHeight, @NonNull Options options)
        throws IOException {
      ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
      return decoder.decode(source, requestedWidth, requestedHeight, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
      return decoder.isAnimatedWebpBuffer(source);
    }
  }

  private static final class AnimatedWebpStreamDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final AnimatedWebpDecoder decoder;

    AnimatedWebpStreamDecoder(AnimatedWebpDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(
        @NonNull InputStream inputStream, int requestedWidth, int requestedHeight, @NonNull Options options)
        throws IOException {
      // ByteBufferUtil.fromStream reads the whole stream into a buffer first, so the full encoded
      // image sits in memory before decoding starts.
      ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtil.fromStream(inputStream));
      return decoder.decode(source, requestedWidth, requestedHeight, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options)
        throws IOException {
      return decoder.isAnimatedWebpStream(source);
    }
  }

  private static final class AnimatedDrawableResource implements Resource<Drawable> {
    private final AnimatedImageDrawable drawable;

    AnimatedDrawableResource(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public int getSize() {
      // Estimates bytes as width times height times 4 bytes per ARGB_8888 pixel, doubled. For
      // example, a 100 by 50 animation gives 100·50·4·2 = 40000.
      return drawable.getIntrinsicWidth()
          * drawable.getIntrinsicHeight()
          * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
    }

    @Override
    public void recycle() {
      // Stopping playback and dropping registered animation callbacks is all recycle does.
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
      return Drawable.class;
    }

    /**
     * Returns the same instance on every call, typed as AnimatedImageDrawable, while
     * getResourceClass still reports Drawable.
     */
    @NonNull
    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }
  }
}
