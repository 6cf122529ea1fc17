/*
 * Drives ZoomImageView with built touch events and renders it into bitmaps. The tests check that a
 * drag moves the gradient overlay over the picture, that the gradient type NONE shows the bare
 * picture, and that a pinch changes the overlay's gradient matrix by the expected scale and
 * translation. The helper touch sends single-finger events and fingers sends two-finger ones. The
 * helper render lays the view out again before each draw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomImageViewTest {

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The colour with its low bits dropped: a gradient's end pixels differ from it by a step or two. */
    private static int near(int color) {
        // The 0xF0 mask in each colour byte keeps alpha and the top four bits of each channel, so
        // a red of 0xFE and one of 0xF3 compare equal.
        return color & 0xFFF0F0F0;
    }

    private static Bitmap render(ZoomImageView view) {
        // Both specs are 0, which is UNSPECIFIED mode, so the view takes its own preferred size.
        // The draw still goes into a fixed 100x100 bitmap.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static void touch(ZoomImageView view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // One pointer at x 50 with no meta state, and its down time equals its event time.
        view.onTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
    }

    @Test
    public void drawsTheGradientOverThePictureMovedByADrag() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZoomImageView view = new ZoomImageView(activity, solid(Color.WHITE), solid(Color.RED), 100, 100,
                new GradientLayer(GradientLayer.GradientType.LINEAR, 100, 100));

        Bitmap before = render(view);
        assertEquals(near(Color.RED), near(before.getPixel(50, 0)));     // opaque end of the gradient: the overlay
        assertEquals(near(Color.WHITE), near(before.getPixel(50, 99))); // clear end: the picture
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40);
        touch(view, MotionEvent.ACTION_UP, 40);
        Bitmap after = render(view);
        // The gradient now lies 30 px lower, so the middle pixel must show a different blend.
        assertNotEquals(before.getPixel(50, 50), after.getPixel(50, 50));
        assertEquals(near(Color.RED), near(after.getPixel(50, 25))); // moved down 30 px

        view.overlay.setType(GradientLayer.GradientType.NONE);
        // With the gradient type set to NONE, the top pixel is exact white with no red blended in,
        // so near is not needed.
        assertEquals(Color.WHITE, render(view).getPixel(50, 0));
    }

    /** Fingers at x 50 and the given view heights; the second finger goes down or up. */
    private static void fingers(ZoomImageView view, int action, float... ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50;
            coords[i].y = ys[i];
        }
        long t = SystemClock.uptimeMillis();
        // Setting pointer index 1 in the action marks the second finger as the one going down or
        // up. The remaining arguments give no meta or button state and a precision of 1.
        view.onTouchEvent(MotionEvent.obtain(t, t, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aPinchStaysWhenOneFingerLiftsAndTheMaskFollowsTheFingerOnAScaledView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZoomImageView view = new ZoomImageView(activity, solid(Color.WHITE), solid(Color.RED), 100, 100,
                new GradientLayer(GradientLayer.GradientType.LINEAR, 100, 100));
        // This copy is taken before any touch, so the assertion measures only what the gestures
        // change.
        Matrix expected = new Matrix(view.overlay.gradient.matrix);
        touch(view, MotionEvent.ACTION_DOWN, 40);
        fingers(view, MotionEvent.ACTION_POINTER_DOWN, 40, 60);
        // The fingers at 40 and 60 are 20 apart around y 50. Moving them to 30 and 70 makes them
        // 40 apart around the same centre, which is a scale of 2 about (50, 50).
        fingers(view, MotionEvent.ACTION_MOVE, 30, 70);
        fingers(view, MotionEvent.ACTION_POINTER_UP, 30, 70);
        // After the second finger lifts, the first moves from 30 to 32. This must add only a
        // translation of 2, with no jump.
        touch(view, MotionEvent.ACTION_MOVE, 32);
        touch(view, MotionEvent.ACTION_UP, 32);
        expected.postScale(2, 2, 50, 50);
        expected.postTranslate(0, 2);
        assertEquals(expected, view.overlay.gradient.matrix);

        // A 480x600 picture in a 320x400 view is drawn at 2/3: a 60 px drag is 90 picture pixels.
        Bitmap picture = Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888);
        view = new ZoomImageView(activity, picture, picture, 320, 400,
                new GradientLayer(GradientLayer.GradientType.LINEAR, 480, 600));
        // The baseline comes from the new view's own gradient matrix, so only the 60 px drag is
        // compared.
        expected = new Matrix(view.overlay.gradient.matrix);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 160);
        touch(view, MotionEvent.ACTION_UP, 160);
        expected.postTranslate(0, 90);
        assertEquals(expected, view.overlay.gradient.matrix);
    }
}
