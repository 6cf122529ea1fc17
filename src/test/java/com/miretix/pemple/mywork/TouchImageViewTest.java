/*
 * Checks TouchImageView's pinch limit and edge clamping. A 100x100 bitmap in a 200x200 view is
 * fitted at scale 2, pinched far apart, and then dragged with one finger; the resulting image
 * matrix must have a scale of 8 and an x translation of 0.
 */
package com.miretix.pemple.mywork;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Builds a MotionEvent with one pointer per x value, using pointer ids 0, 1, … and placing
     * every pointer at y = 100.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // After the pointer arrays, the arguments are meta state 0, button state 0, x and y
        // precision 1, device id 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchZoomsNoFurtherThanFourTimesAndADragLeavesNoGap() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        // The second finger's pointer index, 1, is packed into the action's pointer-index bits.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 150));
        // The gap between the fingers grows from 200 px to 4000 px, far more than a fourfold
        // spread, so only the zoom cap can stop the scale at 4.
        for (int spread = 100; spread <= 2000; spread += 100) {
            view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - spread, 100 + spread));
        }
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -1900, 2100));
        // At scale 8 the image is 800 px wide in a 200 px view; dragging the remaining finger far
        // to the right would open a gap on the left, which clamping must undo by bringing the
        // translation back to 0.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1000));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 1000));

        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(2f * 4, values[Matrix.MSCALE_X], 0.01f); // fitted at 2x, zoomed 4x
        assertEquals(0f, values[Matrix.MTRANS_X], 0.01f);
    }
}
