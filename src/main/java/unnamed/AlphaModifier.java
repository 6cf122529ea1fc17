/*
 * Holds an alpha ramp from startAlpha to endAlpha over startTime to endTime, with its
 * interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;

public class AlphaModifier implements ParticleModifier {

    private int startAlpha;

    private int endAlpha;

    private long startTime;

    private long endTime;

    private float duration;

    private float alphaDelta;

    private Interpolator interpolator;

    public AlphaModifier(final int startAlpha, final int endAlpha, final long startTime, final long endTime, final Interpolator interpolator) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startTime = startTime;
        this.endTime = endTime;
        // Both are kept as floats; addFadeOut(500) on a 2000 ms system gives duration 2000 - 1500
        // = 500 and alphaDelta 0 - 255 = -255.
        this.duration = this.endTime - this.startTime;
        this.alphaDelta = this.endAlpha - this.startAlpha;
        this.interpolator = interpolator;
    }
}
