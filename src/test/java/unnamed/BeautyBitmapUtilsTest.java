/*
 * Checks BeautyBitmapUtils' blends, which write their result into the colour array of ARGB ints,
 * and checks averageColor's sampling of the rows below a rectangle.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeautyBitmapUtilsTest {

    @Test
    public void multiplyScalesByTheGroundAndLeavesEmptyPixels() {
        int[] ground = {Color.rgb(128, 255, 0), Color.WHITE};
        int[] colour = {Color.argb(200, 128, 100, 50), 0};

        // Multiply is worked per channel as colour times ground over 255: red 128·128/255 ≈ 64,
        // green 100·255/255 = 100, blue 50·0 = 0, with alpha 200 kept.
        BeautyBitmapUtils.blendMultiply(ground, colour);

        // The transparent colour pixel 0 stays 0 even over a white ground.
        assertArrayEquals(new int[]{Color.argb(200, 64, 100, 0), 0}, colour);
    }

    @Test
    public void overlaySqueezesTheGroundBeforeBlending() {
        int[] ground = {Color.rgb(200, 200, 200)};
        int[] colour = {Color.rgb(100, 200, 128)};

        BeautyBitmapUtils.blendOverlay(ground, colour);

        // ground 200 counts as 164: below 128 the colour multiplies it, from 128 up it screens it
        assertArrayEquals(new int[]{Color.rgb(128, 216, 165)}, colour);
    }

    @Test
    public void averageColorReadsTheTenRowsBelowTheRectOnlyWhenTheyAreInTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        // The rectangle's bottom is 90, and ten rows down reaches 100, which is still inside the
        // 100-row bitmap, so the average is pure red.
        assertEquals(Color.RED, BeautyBitmapUtils.averageColor(bitmap, new Rect(10, 80, 30, 90)));
        // A bottom of 95 would need rows up to 105, past the bitmap, so the result is 0.
        assertEquals(0, BeautyBitmapUtils.averageColor(bitmap, new Rect(10, 80, 30, 95)));
    }
}
