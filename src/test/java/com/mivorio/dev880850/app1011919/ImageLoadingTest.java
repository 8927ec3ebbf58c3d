/*
 * Exercises the asynchronous image loader and the stream decoder under Robolectric with native
 * graphics, using a photo from the app's assets. The loader test queues two loads and pumps the
 * main looper until the callback list fills. It then checks which paths reached the cache and that
 * a repeated load is served from it. The decoder test checks downscaling, the zero-limit case and
 * a stream that is not an image.
 */
package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {

    private static final String PHOTO = "Photogallery_1592562460_bae92f0d9b/gallery_17/photo1.jpg";

    /**
     * Polls at most 300 times, sleeping 10 ms and then running pending main-looper tasks, so the
     * wait is capped near three seconds. It returns early once the list holds count entries and
     * never fails on timeout, which leaves that to the caller's assertions.
     */
    private static void idleUntil(List<?> delivered, int count) throws InterruptedException {
        for (int i = 0; i < 300 && delivered.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loaderDeliversOnceThenServesTheCacheAndSkipsWhatItCannotDecode() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> delivered = new ArrayList<BitmapDrawable>();
        ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                delivered.add(drawable);
            }
        };

        // Both calls return null because nothing is cached yet. The HTML asset is expected to be
        // dropped by the decoder rather than delivered.
        assertNull(loader.load("Website764770/index.html", callback));
        assertNull(loader.load(PHOTO, callback));
        idleUntil(delivered, 1);
        // The extra sleep and idle give a late second delivery time to arrive, so the size check
        // of 1 shows that the HTML load produced no callback.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertEquals(1, delivered.size());
        assertFalse(loader.cache.contains("Website764770/index.html"));
        assertTrue(loader.cache.contains(PHOTO));

        // A third load of the photo is a cache hit. It returns a drawable over the very bitmap
        // held in the cache and does not invoke the callback again.
        BitmapDrawable cached = loader.load(PHOTO, callback);
        assertNotNull(cached);
        assertSame(loader.cache.get(PHOTO), cached.getBitmap());
        assertEquals(1, delivered.size());
    }

    @Test
    public void decoderKeepsBitmapsWithinTheLimits() throws Exception {
        InputStream photo = RuntimeEnvironment.getApplication().getAssets().open(PHOTO);
        // With 200x200 limits the asset decodes to 120x80, while limits of 0,0 keep its full
        // 480-pixel width.
        Bitmap limited = BitmapDecoder.decode(photo, 200, 200);
        assertEquals(120, limited.getWidth());
        assertEquals(80, limited.getHeight());

        Bitmap whole = BitmapDecoder.decode(RuntimeEnvironment.getApplication().getAssets().open(PHOTO), 0, 0);
        assertEquals(480, whole.getWidth());

        // Bytes that are not an image make decode return null instead of throwing.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream("not an image".getBytes("UTF-8")), 100, 100));
    }
}
