/*
 * Emits pooled bitmap particles from a view over a container and returns them to the pool when the
 * run ends. The constructor fills the pool with maxParticles particles built from one drawable;
 * the add and set methods queue initializers and modifiers, which must come before emitting.
 * emitFromView places the emitter at the view's centre, emits a first burst at time 0, puts a
 * ParticleField on the container and starts a ValueAnimator whose ticks emit more particles as
 * time passes. When the animator ends or is cancelled, the field is removed and the active
 * particles go back to the pool.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private long baseTime = 0;

    private ViewGroup container;

    private ParticleField particleField;

    /**
     * Pixels per dp along x: xdpi over DisplayMetrics.DENSITY_DEFAULT (160), so an xdpi of 320
     * gives 2.
     */
    private float density;

    private int maxParticles;

    /**
     * Emitter bounds in container coordinates, filled by computeEmitterBounds.
     */
    private int maxX;

    private int minX;

    private int maxY;

    private int minY;

    /**
     * Time in ms after which emitOverTime stops emitting; -1 lifts that limit. emitFromView sets
     * it to duration.
     */
    private long endTime;

    /**
     * Counts particles emitted in this run, burst included, and is compared with rate times
     * elapsed ms.
     */
    private int emittedCount;

    private float rate;

    private List<ParticleModifier> modifiers;

    private List<ParticleInitializer> initializers;

    private ArrayList<Particle> pool;

    /**
     * The same list the ParticleField draws, so emitting here shows up on its next draw.
     */
    private final ArrayList<Particle> activeParticles = new ArrayList<>();

    private ValueAnimator animator;

    private Random random = new Random();

    private long duration;

    /**
     * Window position of the container, read once in the constructor and subtracted from the
     * emitter's window position.
     */
    private int[] containerOffset;

    private ParticleSystem(final Activity context, final int maxParticles, final long duration, final int parentId) {
        this.container = (ViewGroup) context.findViewById(parentId);
        this.modifiers = new ArrayList<>();
        this.initializers = new ArrayList<>();
        this.maxParticles = maxParticles;
        this.pool = new ArrayList<>();
        this.duration = duration;
        this.containerOffset = new int[2];
        this.container.getLocationInWindow(this.containerOffset);
        this.density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public ParticleSystem(final Activity context, final int maxParticles, final int drawableResId, final long duration) {
        this(context, maxParticles, context.getResources().getDrawable(drawableResId), duration, android.R.id.content);
    }

    public ParticleSystem(final Activity context, final int maxParticles, final Drawable drawable, final long duration, final int parentId) {
        this(context, maxParticles, duration, parentId);
        // Any other drawable type leaves the pool empty, and the first emitParticle then throws
        // IndexOutOfBoundsException from remove(0).
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            for (int i = 0; i < this.maxParticles; i++) {
                this.pool.add(new Particle(bitmap));
            }
        } else if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            for (int i = 0; i < this.maxParticles; i++) {
                this.pool.add(new AnimationParticle(animationDrawable));
            }
        }
    }

    public float dp(final float px) {
        return px * this.density;
    }

    public ParticleSystem addModifier(final ParticleModifier modifier) {
        this.modifiers.add(modifier);
        return this;
    }

    public ParticleSystem addPositionRange(final float minX, final float maxX, final float minY, final float maxY) {
        this.initializers.add(new PositionInitializer(dp(minX), dp(maxX), dp(minY), dp(maxY)));
        return this;
    }

    public ParticleSystem addRotationRange(final int minRotation, final int maxRotation) {
        this.initializers.add(new RotationInitializer(minRotation, maxRotation));
        return this;
    }

    public ParticleSystem setRotationSpeed(final float rotationSpeed) {
        this.initializers.add(new RotationSpeedInitializer(rotationSpeed, rotationSpeed));
        return this;
    }

    public ParticleSystem addAngleRange(final float speed, final int angle) {
        // The same value is passed as both bounds, so every particle gets exactly this speed and
        // angle.
        this.initializers.add(new AngleSpeedInitializer(speed, speed, angle, angle));
        return this;
    }

    public ParticleSystem addFadeOut(final long fadeDuration, final Interpolator interpolator) {
        // The fade ends with the system: duration 3000 and fadeDuration 1000 ramp alpha from 255
        // at 2000 ms to 0 at 3000 ms.
        this.modifiers.add(new AlphaModifier(255, 0, this.duration - fadeDuration, this.duration, interpolator));
        return this;
    }

    public ParticleSystem addFadeOutLinear(final long fadeDuration) {
        return addFadeOut(fadeDuration, new LinearInterpolator());
    }

    public void emitFromView(final View emiter, final int particlesPerSecond) {
        emitFromViewWithInterpolator(emiter, particlesPerSecond, new LinearInterpolator());
    }

    public void emitFromViewWithInterpolator(final View emiter, final int particlesPerSecond, final Interpolator interpolator) {
        computeEmitterBounds(emiter, Gravity.CENTER);
        this.emittedCount = 0;
        this.rate = particlesPerSecond / 1000f;
        this.endTime = this.duration;
        // The burst emits min(particlesPerSecond, maxParticles) particles and counts them, so
        // ticks add none until rate times time passes that count: 50 per second gives rate 0.05
        // and no further particle before 1000 ms.
        for (int i = 0; i < particlesPerSecond && i < this.maxParticles; i++) {
            emitParticle(0);
        }
        // A new field is made per run and given the shared active list before the animator starts.
        this.particleField = new ParticleField(this.container.getContext());
        this.container.addView(this.particleField);
        this.particleField.setParticles(this.activeParticles);
        startAnimator(interpolator, this.duration);
    }

    private void startAnimator(final Interpolator interpolator, final long duration) {
        // The animated value counts milliseconds from 0 to duration; the interpolator bends it and
        // thus the pace of emission, and with LinearInterpolator it equals elapsed time.
        this.animator = ValueAnimator.ofInt(0, (int) duration);
        this.animator.setDuration(duration);
        this.animator.addUpdateListener(new ParticleUpdateListener());
        this.animator.addListener(new ParticleAnimatorListener());
        this.animator.setInterpolator(interpolator);
        this.animator.start();
    }

    private void computeEmitterBounds(final View emiter, final int expectedGravity) {
        final int[] viewPosition = new int[2];
        emiter.getLocationInWindow(viewPosition);
        // LEFT and RIGHT are tested before CENTER_HORIZONTAL because their bits contain
        // CENTER_HORIZONTAL's, so the reverse order would treat them as centre; TOP, BOTTOM and
        // CENTER_VERTICAL below work the same way.
        if (hasFlag(expectedGravity, Gravity.LEFT)) {
            this.minX = viewPosition[0] - this.containerOffset[0];
            this.maxX = this.minX;
        } else if (hasFlag(expectedGravity, Gravity.RIGHT)) {
            this.minX = viewPosition[0] + emiter.getWidth() - this.containerOffset[0];
            this.maxX = this.minX;
        } else if (hasFlag(expectedGravity, Gravity.CENTER_HORIZONTAL)) {
            // A view at window x 200 and 100 wide in a container at x 0 gives minX = maxX = 250.
            this.minX = viewPosition[0] + emiter.getWidth() / 2 - this.containerOffset[0];
            this.maxX = this.minX;
        } else {
            // Without a horizontal flag the bounds span the whole view width.
            this.minX = viewPosition[0] - this.containerOffset[0];
            this.maxX = viewPosition[0] + emiter.getWidth() - this.containerOffset[0];
        }

        if (hasFlag(expectedGravity, Gravity.TOP)) {
            this.minY = viewPosition[1] - this.containerOffset[1];
            this.maxY = this.minY;
        } else if (hasFlag(expectedGravity, Gravity.BOTTOM)) {
            this.minY = viewPosition[1] + emiter.getHeight() - this.containerOffset[1];
            this.maxY = this.minY;
        } else if (hasFlag(expectedGravity, Gravity.CENTER_VERTICAL)) {
            this.minY = viewPosition[1] + emiter.getHeight() / 2 - this.containerOffset[1];
            this.maxY = this.minY;
        } else {
            this.minY = viewPosition[1] - this.containerOffset[1];
            this.maxY = viewPosition[1] + emiter.getHeight() - this.containerOffset[1];
        }
    }

    private boolean hasFlag(final int gravity, final int expectedGravity) {
        // True only when every bit of expectedGravity is set in gravity.
        return (gravity & expectedGravity) == expectedGravity;
    }

    private void emitParticle(final long currentTime) {
        // Throws if the pool is empty; emitOverTime checks that first.
        final Particle p = this.pool.remove(0);
        // Order matters: reset restores scale and alpha, the initializers then set their values,
        // and placeAt positions last; every particle's lifetime is the system duration.
        p.reset();
        for (int i = 0; i < this.initializers.size(); i++) {
            this.initializers.get(i).initialize(p, this.random);
        }
        p.placeAt(currentTime, randomBetween(this.minX, this.maxX), randomBetween(this.minY, this.maxY));
        p.configure(this.duration, this.modifiers);
        this.activeParticles.add(p);
        this.emittedCount++;
    }

    /**
     * The upper bound is exclusive, so (10, 20) gives 10 to 19. Equal bounds return min without a
     * draw, since nextInt(0) throws.
     */
    private int randomBetween(final int min, final int max) {
        int value = min;
        if (min != max)
            value = min + this.random.nextInt(max - min);
        return value;
    }

    private void emitOverTime(final long currentTime) {
        while (true) {
            // Stops when the time is outside the emission window, the pool is empty, or the count
            // has reached rate times time; at rate 0.05 and 1200 ms the target is 60, so with 50
            // emitted it adds 10 if the pool holds them.
            if (!((this.endTime > 0 && currentTime < this.endTime) || this.endTime == -1) || this.pool.isEmpty() || this.emittedCount >= this.rate * ((float) currentTime)) {
                return;
            }
            emitParticle(currentTime);
        }
    }

    private void recycleParticles() {
        // Removing the field and posting an invalidate clears the drawn particles; the active ones
        // are appended to the pool for the next run.
        this.container.removeView(this.particleField);
        this.particleField = null;
        this.container.postInvalidate();
        this.pool.addAll(this.activeParticles);
        this.activeParticles.clear();
    }

    class ParticleAnimatorListener implements Animator.AnimatorListener {
        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animation) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animation) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
            ParticleSystem.this.recycleParticles();
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animation) {
            ParticleSystem.this.recycleParticles();
        }
    }

    class ParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(final ValueAnimator animation) {
            // ofInt makes the value an Integer, read here as elapsed ms.
            final long mils = ((Integer) animation.getAnimatedValue()).intValue();
            ParticleSystem.this.emitOverTime(mils);
        }
    }
}
