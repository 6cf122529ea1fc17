/*
 * Holds a scale ramp from startScale to endScale over startTime to endTime, with its span and
 * change worked out once.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ScaleModifier implements ParticleModifier {

    private float startScale;

    private float endScale;

    private long startTime;

    private long endTime;

    private long duration;

    private float scaleDelta;

    private Interpolator interpolator;

    public ScaleModifier(final float startScale, final float endScale, final long startTime, final long endTime, final Interpolator interpolator) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.startTime = startTime;
        this.endTime = endTime;
        // Scaling from 1 to 0.5 between 500 and 1500 ms gives duration 1000 and scaleDelta -0.5.
        this.duration = this.endTime - this.startTime;
        this.scaleDelta = this.endScale - this.startScale;
        this.interpolator = interpolator;
    }

    public ScaleModifier(final float startScale, final float endScale, final long startTime, final long endTime) {
        // Without a given interpolator the ramp is linear.
        this(startScale, endScale, startTime, endTime, new LinearInterpolator());
    }
}
