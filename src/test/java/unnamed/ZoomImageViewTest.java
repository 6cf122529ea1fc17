package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
        return color & 0xFFF0F0F0;
    }

    private static Bitmap render(ZoomImageView view) {
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static void touch(ZoomImageView view, int action, float y) {
        long t = SystemClock.uptimeMillis();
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
        assertNotEquals(before.getPixel(50, 50), after.getPixel(50, 50));
        assertEquals(near(Color.RED), near(after.getPixel(50, 25))); // moved down 30 px

        view.overlay.setType(GradientLayer.GradientType.NONE);
        assertEquals(Color.WHITE, render(view).getPixel(50, 0));
    }
}
