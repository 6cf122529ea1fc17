package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleSystemTest {

    @Test
    public void drawsItsParticlesWhereTheEmitterIs() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View emitter = new View(activity);
        activity.setContentView(emitter, new FrameLayout.LayoutParams(40, 40, Gravity.CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap spark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        spark.eraseColor(Color.RED);

        new ParticleSystem(activity, 5, new BitmapDrawable(activity.getResources(), spark), 1000,
                android.R.id.content).emitFromView(emitter, 5);

        // Laid out by hand: idling the looper would run the animator to its end, which removes the field.
        ViewGroup container = activity.findViewById(android.R.id.content);
        container.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY));
        container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());
        Bitmap screen = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(screen));
        int x = emitter.getLeft() + 20, y = emitter.getTop() + 20;
        assertEquals(Color.RED, screen.getPixel(x, y));
        assertEquals(0, screen.getPixel(x - 10, y));
    }
}
