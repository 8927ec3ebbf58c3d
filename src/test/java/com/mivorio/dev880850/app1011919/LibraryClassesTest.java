/*
 * Checks small graphics and view helpers: the flag-driven color matrix builder, the Glide target
 * that applies a color filter and wraps near-square bitmaps, and the runnable that starts an
 * animation. The matrix tests read entries of the 4x5 row-major ColorMatrix array. There, index 0
 * is the red scale, 4 the red offset, 5 the green row's red coefficient and 9 the green offset.
 */
package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryClassesTest {

    /**
     * Tolerance for scale entries; the red offset checks use a wider 0.05 instead.
     */
    private static final float DELTA = 0.001f;
    /** The overlay of pure red scales by 1 - 0.2126 and adds 255 * (1 - 0.3937) to red. */
    private static final float RED_SCALE = 0.7874f;
    /**
     * Works out to about 154.6.
     */
    private static final float RED_OFFSET = 255f * 0.6063f;

    @Test
    public void colorMatrixFlagsApplyInTheirOrder() {
        float[] identity = new ColorMatrix().getArray();
        // Flag 8 with a color of 0 gives back the identity matrix, so the overlay leaves colors
        // untouched in that case.
        assertArrayEquals(identity, ColorMatrices.buildFilterMatrix(8, 0).getArray(), DELTA);

        // With flags 1 and 2 together, the expected result is a plain 0.6 red scale and a zero red
        // offset.
        float[] dimOverContrast = ColorMatrices.buildFilterMatrix(1 | 2, 0).getArray();
        assertEquals(0.6f, dimOverContrast[0], DELTA);
        assertEquals(0f, dimOverContrast[4], DELTA);

        // Dimming then overlaying multiplies the scales, 0.6 * 0.7874 ≈ 0.472. The red offset
        // stays about 154.6, unaffected by the dim, and the green offset stays 0 for a pure red
        // overlay.
        float[] dimThenOverlay = ColorMatrices.buildFilterMatrix(1 | 8, Color.RED).getArray();
        assertEquals(0.6f * RED_SCALE, dimThenOverlay[0], DELTA);
        assertEquals(RED_OFFSET, dimThenOverlay[4], 0.05f);
        assertEquals(0f, dimThenOverlay[9], DELTA);

        // After grayscale (flag 4), the red and green rows share the same red coefficient, and the
        // red overlay still adds only to the red channel.
        float[] grayThenOverlay = ColorMatrices.buildFilterMatrix(4 | 8, Color.RED).getArray();
        assertEquals(grayThenOverlay[0], grayThenOverlay[5], DELTA);
        assertEquals(RED_OFFSET, grayThenOverlay[4], 0.05f);
        assertEquals(0f, grayThenOverlay[9], DELTA);

        // The result is true for 8 and false for 7 (1|2|4), so only bit 8 counts as the tint flag.
        assertTrue(ColorMatrices.hasTintFlag(8));
        assertFalse(ColorMatrices.hasTintFlag(7));
    }

    /**
     * Lays the view out at the given size so the target has real view dimensions to compare with
     * the image's shape.
     */
    private static ImageView viewOf(int width, int height) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, width, height);
        return view;
    }

    private static GlideBitmapDrawable red(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new GlideBitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    @Test
    public void colorizedTargetFiltersWhatItShowsAndSquaresOnlyNearSquares() {
        ColorMatrix gray = new ColorMatrix();
        gray.setSaturation(0f);
        // A 100x102 view and a 50x51 bitmap are both near square, so the bitmap is wrapped in a
        // SquaringDrawable. Drawing it at 50x50 through a zero-saturation matrix turns red into
        // equal R, G and B.
        ImageView square = viewOf(100, 102);
        new ColorizedImageViewTarget(square, gray).onResourceReady(red(50, 51), null);
        assertTrue(square.getDrawable() instanceof SquaringDrawable);
        Bitmap shown = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        square.getDrawable().setBounds(0, 0, 50, 50);
        square.getDrawable().draw(new Canvas(shown));
        int pixel = shown.getPixel(25, 25);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));

        // A 50x20 bitmap is far from square, so it is set unwrapped even in a square view.
        ImageView wide = viewOf(100, 100);
        GlideBitmapDrawable banner = red(50, 20);
        new ColorizedImageViewTarget(wide, null).onResourceReady(banner, null);
        assertSame(banner, wide.getDrawable());

        ImageView squareView = viewOf(100, 100);
        GlideBitmapDrawable squarePhoto = red(40, 40);
        new ColorizedImageViewTarget(squareView, null).onResourceReady(squarePhoto, null);
        assertTrue(squareView.getDrawable() instanceof SquaringDrawable);
        // The same square bitmap in a 100x200 view is set as is, so both the view and the image
        // must be near square for wrapping.
        ImageView tall = viewOf(100, 200);
        new ColorizedImageViewTarget(tall, null).onResourceReady(squarePhoto, null);
        assertSame(squarePhoto, tall.getDrawable());
    }

    @Test
    public void animationStarterSkipsAGoneView() {
        View view = new View(RuntimeEnvironment.getApplication());
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        // While the view is GONE, run attaches no animation; after it becomes VISIBLE, the same
        // run attaches the given animation.
        view.setVisibility(View.GONE);
        new AnimationStarter(view, fade).run();
        assertNull(view.getAnimation());

        view.setVisibility(View.VISIBLE);
        new AnimationStarter(view, fade).run();
        assertSame(fade, view.getAnimation());
    }
}
