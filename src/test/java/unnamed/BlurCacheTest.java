/*
 * Checks that BlurCache returns a smaller, blurred copy of a bitmap, keeps one result per source
 * and radius, blurs more strongly at a larger radius, and returns null for a recycled bitmap. The
 * roughness helper measures sharpness as the red jumps along the middle row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurCacheTest {

    // Sum of the red steps between neighbours along the middle row.
    static int roughness(Bitmap bitmap) {
        int sum = 0;
        for (int x = 1; x < bitmap.getWidth(); x++) {
            int y = bitmap.getHeight() / 2;
            sum += Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x - 1, y)));
        }
        return sum;
    }

    @Test
    public void blursAScaledCopyOnceForEachSourceAndRadius() {
        Bitmap stripes = Bitmap.createBitmap(103, 50, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 103; x++) {
            for (int y = 0; y < 50; y++) {
                // Stripes 5 px wide alternate black and white, so each stripe boundary adds a red
                // jump of 255.
                stripes.setPixel(x, y, (x / 5) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        BlurCache cache = new BlurCache();
        Bitmap blurred = cache.blur(stripes, 3);
        // The 103x50 source comes back as 42x20, about 0.4 of each side.
        assertEquals(42, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        // The baseline is the same 42x20 size scaled without blur, so the smoothing being measured
        // comes from the blur and not from the shrink.
        int scaled = roughness(Bitmap.createScaledBitmap(stripes, 42, 20, false));
        int light = roughness(blurred);
        assertTrue(light < scaled / 2);
        // assertSame shows that the second call returns the cached bitmap, and the unchanged
        // roughness shows that it was not blurred again in place.
        assertSame(blurred, cache.blur(stripes, 3));
        assertEquals(light, roughness(blurred));

        // Radius 8 is a separate cache entry and must come out smoother than radius 3.
        assertTrue(roughness(cache.blur(stripes, 8)) < light);

        // A recycled bitmap gives null, also after earlier calls.
        Bitmap recycled = stripes.copy(Bitmap.Config.ARGB_8888, false);
        recycled.recycle();
        assertNull(cache.blur(recycled, 3));
    }
}
