/*
 * Exercises the bitmap, drawable and GIF byte transcoders on real Android graphics, along with the
 * TranscoderRegistry lookup rules. The first test encodes a red 4x3 bitmap to PNG and decodes it
 * back, wraps a bitmap in a BitmapDrawable, and decodes the GIF bytes with Glide before turning
 * them back into bytes. It then routes drawables of each kind through DrawableBytesTranscoder. The
 * second test registers two transcoders and checks which one a lookup returns, the same-type case,
 * the listed target types and the unregistered case.
 */
package transcoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranscoderTest {
    /** A 1x1 GIF89a image. */
    private static final byte[] GIF = java.util.Base64.getDecoder().decode(
            "R0lGODlhAQABAIAAAP8AAAAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==");
    private final Options options = new Options();
    /**
     * Glide's BitmapPoolAdapter keeps no bitmaps and recycles any bitmap put into it, so a
     * released BitmapResource leaves its bitmap recycled.
     */
    private final BitmapPoolAdapter pool = new BitmapPoolAdapter();

    private static Bitmap redBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void transcodersTurnBitmapsAndGifsIntoTheirResources() throws Exception {
        Bitmap bitmap = redBitmap();
        byte[] png = new BitmapBytesEncoder(Bitmap.CompressFormat.PNG, 100)
                .transcode(BitmapResource.obtain(bitmap, pool), options).get();
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(4, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(1, 1));
        // This holds only if the encoder released its input resource after compressing, which with
        // this pool recycles the source.
        assertTrue(bitmap.isRecycled());

        Bitmap source = redBitmap();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        BitmapDrawable drawable = new BitmapDrawableTranscoder(res)
                .transcode(BitmapResource.obtain(source, pool), options).get();
        // No copy is made: the drawable must wrap the very bitmap held by the resource.
        assertSame(source, drawable.getBitmap());

        GifDrawable gif = new ByteBufferGifDecoder(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new DefaultImageHeaderParser()), pool, new LruArrayPool())
                .decode(ByteBuffer.wrap(GIF), 1, 1, options).get();
        // The transcoder must hand back exactly the bytes the GIF was decoded from.
        assertArrayEquals(GIF, new GifDrawableBytesTranscoder()
                .transcode(new SimpleResource<>(gif), options).get());

        DrawableBytesTranscoder drawables = new DrawableBytesTranscoder(pool,
                new BitmapBytesEncoder(Bitmap.CompressFormat.PNG, 100), new GifDrawableBytesTranscoder());
        // The BitmapDrawable goes through the PNG encoder given to DrawableBytesTranscoder, so its
        // output decodes back to a red pixel.
        byte[] fromDrawable = drawables.transcode(new SimpleResource<Drawable>(new BitmapDrawable(res, redBitmap())), options).get();
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(fromDrawable, 0, fromDrawable.length).getPixel(0, 0));
        // A GifDrawable takes the GIF branch and returns the original bytes unchanged.
        assertArrayEquals(GIF, drawables.transcode(new SimpleResource<Drawable>(gif), options).get());
        // A drawable backed by neither a bitmap nor a GIF returns a null resource rather than
        // throwing.
        assertNull(drawables.transcode(new SimpleResource<Drawable>(new ColorDrawable(Color.BLUE)), options));
    }

    @Test
    public void registryPicksTheFirstMatchingTranscoder() {
        TranscoderRegistry registry = new TranscoderRegistry();
        ResourceTranscoder<Drawable, byte[]> drawables = (r, o) -> null;
        registry.register(Drawable.class, byte[].class, drawables);
        registry.register(BitmapDrawable.class, byte[].class, (r, o) -> null);

        // BitmapDrawable is a Drawable, so the Drawable entry, registered first, answers even
        // though a BitmapDrawable entry exists.
        assertSame(drawables, registry.getTranscoder(BitmapDrawable.class, byte[].class));
        Resource<Bitmap> bitmap = BitmapResource.obtain(redBitmap(), pool);
        // With nothing registered for Bitmap to Bitmap, the lookup still succeeds and returns the
        // same resource it was given.
        assertSame(bitmap, registry.getTranscoder(Bitmap.class, Bitmap.class).transcode(bitmap, options));
        // Two registered entries match BitmapDrawable, yet byte[] is listed once.
        assertEquals(Collections.singletonList(byte[].class), registry.getTranscodeTypes(BitmapDrawable.class, byte[].class));
        assertTrue(registry.getTranscodeTypes(Bitmap.class, byte[].class).isEmpty());
        // No transcoder from Bitmap to byte[] is registered, and this lookup throws
        // IllegalArgumentException, unlike getTranscodeTypes, which returns an empty list.
        assertThrows(IllegalArgumentException.class, () -> registry.getTranscoder(Bitmap.class, byte[].class));
    }
}
