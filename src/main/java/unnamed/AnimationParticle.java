/*
 * Makes a particle from an AnimationDrawable, drawing its first frame and summing every frame's
 * duration into totalDuration, so frames of 100, 100 and 50 ms give 250.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

public class AnimationParticle extends Particle {

    private int totalDuration;

    private AnimationDrawable drawable;

    public AnimationParticle(final AnimationDrawable drawable) {
        this.drawable = drawable;
        // Frame 0 must be a BitmapDrawable, or this cast throws.
        this.bitmap = ((BitmapDrawable) this.drawable.getFrame(0)).getBitmap();
        this.totalDuration = 0;
        for (int i = 0; i < this.drawable.getNumberOfFrames(); i++) {
            this.totalDuration = this.totalDuration + this.drawable.getDuration(i);
        }
    }
}
