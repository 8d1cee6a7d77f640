/*
 * Exercises two Glide decoders. The stream and byte-buffer forms of AnimatedWebpDecoder must claim
 * animated WebP but not still WebP, and must decode it to an AnimatedImageDrawable.
 * DrawableToDrawableDecoder must wrap a drawable in a new one that shares the same bitmap. Native
 * graphics mode makes the platform decoding and bitmaps run for real.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableDecodersTest {
    /** A 1x1 animated WebP (two lossless frames) and a 1x1 still lossless WebP. */
    private static final byte[] ANIMATED = Base64.getDecoder().decode("UklGRoAAAABXRUJQVlA4WAoAAAASAAAAAAAAAAAAQU5JTQ"
            + "YAAAD/////AABBTk1GJgAAAAAAAAAAAAAAAAAAAGQAAABWUDhMDQAAAC8AAAAQBxAREYiI/gcAQU5NRiYAAAAAAAAAAAAAAAAAAABkAAAAVl"
            + "A4TA0AAAAvAAAAEAcQERGIiP4HAA==");
    private static final byte[] STILL = Base64.getDecoder().decode("UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA==");
    /**
     * One empty Options object is shared by every call; neither test sets an option.
     */
    private final Options options = new Options();

    @Test
    public void animatedWebpDecodersTakeOnlyAnimatedWebp() throws Exception {
        // Each builder takes the header parsers and an array pool. Each call gets its own fresh
        // instances.
        ResourceDecoder<InputStream, Drawable> stream = AnimatedWebpDecoder.buildStreamDecoder(
                Collections.singletonList(new DefaultImageHeaderParser()), new LruArrayPool());
        ResourceDecoder<ByteBuffer, Drawable> buffer = AnimatedWebpDecoder.buildByteBufferDecoder(
                Collections.singletonList(new DefaultImageHeaderParser()), new LruArrayPool());
        // Every check gets a fresh stream or a freshly wrapped buffer, because reading advances
        // the position and the next call needs to start from the beginning.
        assertTrue(stream.handles(new ByteArrayInputStream(ANIMATED), options));
        assertFalse(stream.handles(new ByteArrayInputStream(STILL), options));
        assertTrue(buffer.handles(ByteBuffer.wrap(ANIMATED), options));
        assertFalse(buffer.handles(ByteBuffer.wrap(STILL), options));

        // The requested 1x1 size matches the image, so the intrinsic width of 1 is expected.
        Resource<Drawable> decoded = stream.decode(new ByteArrayInputStream(ANIMATED), 1, 1, options);
        assertTrue(decoded.get() instanceof AnimatedImageDrawable);
        assertEquals(1, decoded.get().getIntrinsicWidth());
        // The asserted 8 is twice the 4 bytes of one ARGB_8888 pixel. The plain bitmap in the next
        // test counts 4 bytes per pixel only once.
        assertEquals(8, decoded.getSize());
        assertTrue(buffer.decode(ByteBuffer.wrap(ANIMATED), 1, 1, options).get() instanceof AnimatedImageDrawable);
    }

    @Test
    public void drawableDecoderWrapsDrawables() {
        // At 4 bytes per ARGB_8888 pixel, a 5x7 bitmap is 140 bytes, which is the size asserted
        // below.
        Bitmap bitmap = Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888);
        BitmapDrawable source = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        Resource<Drawable> resource = new DrawableToDrawableDecoder().decode(source, 1, 1, options);
        Drawable copy = resource.get();
        // The result is a new drawable object backed by the very same bitmap instance.
        assertNotSame(source, copy);
        assertSame(bitmap, ((BitmapDrawable) copy).getBitmap());
        assertEquals(BitmapDrawable.class, resource.getResourceClass());
        assertEquals(5 * 7 * 4, resource.getSize());
        // A null source gives a null resource rather than an exception.
        assertNull(new DrawableToDrawableDecoder().decode(null, 1, 1, options));
    }
}
