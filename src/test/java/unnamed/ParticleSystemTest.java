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
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleSystemTest {

    @Test
    public void drawsItsParticlesWhereTheEmitterIs() {
        View emitter = emitter();
        Bitmap spark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        spark.eraseColor(Color.RED);

        // This allows at most 5 particles, each living 1000 ms, and all five start at the emitter.
        system(emitter, spark, 5, 1000).emitFromView(emitter, 5);

        Bitmap screen = screen(emitter);
        // The emitter is 40x40, so +20 is its centre; 10 px to the left lies beyond a 10x10 spark
        // centred there and must stay clear.
        int x = emitter.getLeft() + 20, y = emitter.getTop() + 20;
        assertEquals(Color.RED, screen.getPixel(x, y));
        assertEquals(0, screen.getPixel(x - 10, y));
    }

    /** An activity whose content is a 40x40 emitter in the middle. */
    private static View emitter() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View emitter = new View(activity);
        activity.setContentView(emitter, new FrameLayout.LayoutParams(40, 40, Gravity.CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        return emitter;
    }

    /** A 10x10 spark of a quarter opacity: each particle drawn over another darkens the red. */
    private static Bitmap faintSpark() {
        Bitmap spark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        spark.eraseColor(Color.argb(64, 255, 0, 0));
        return spark;
    }

    private static ParticleSystem system(View emitter, Bitmap spark, int maxParticles, long duration) {
        Activity activity = (Activity) emitter.getContext();
        return new ParticleSystem(activity, maxParticles, new BitmapDrawable(activity.getResources(), spark), duration,
                android.R.id.content);
    }

    /** The content as it draws now. */
    private static Bitmap screen(View emitter) {
        // Laid out by hand: idling the looper would run the animator to its end, which removes the field.
        ViewGroup container = ((Activity) emitter.getContext()).findViewById(android.R.id.content);
        container.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY));
        container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());
        Bitmap screen = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(screen));
        return screen;
    }

    /** The colour the content shows at the emitter's centre. */
    private static int shownAtTheEmitter(View emitter) {
        return screen(emitter).getPixel(emitter.getLeft() + 20, emitter.getTop() + 20);
    }

    /** The colour of the spark drawn count times over itself. */
    private static int drawnOver(Bitmap spark, int count) {
        // This starts blank, like the screen bitmap, so count layers of the spark give the colour
        // the screen shows where count particles overlap.
        Bitmap layers = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layers);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(spark, 0, 0, null);
        }
        return layers.getPixel(5, 5);
    }

    @Test
    public void keepsEmittingAtItsRatePastTheFirstBurst() {
        View emitter = emitter();
        Bitmap spark = faintSpark();

        system(emitter, spark, 10, 2000).emitFromView(emitter, 5);
        // Straight after the call, the first burst of 5 particles lies on the centre.
        assertEquals(drawnOver(spark, 5), shownAtTheEmitter(emitter));

        // Frame by frame to about 1.5 s (a paused choreographer draws only as the clock moves): 5 a
        // second makes 8 particles by then.
        ShadowChoreographer.setPaused(true);
        // 95 frames of 16 ms each make 1520 ms.
        for (int frame = 0; frame < 95; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(drawnOver(spark, 8), shownAtTheEmitter(emitter));
    }

    @Test
    public void aSecondEmissionDrawsEachParticleOnce() {
        View emitter = emitter();
        Bitmap spark = faintSpark();
        ParticleSystem particles = system(emitter, spark, 5, 1000);
        particles.emitFromView(emitter, 5);
        // 1100 ms outlives the 1000 ms duration, so the first particles are gone before the second
        // emission.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        particles.emitFromView(emitter, 5);
        // Exactly 5 layers: particles from the first emission must not be drawn again alongside
        // the new ones.
        assertEquals(drawnOver(spark, 5), shownAtTheEmitter(emitter));
    }
}
