/*
 * Draws each particle of the list given to setParticles, in list order, so later entries paint
 * over earlier ones.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

class ParticleField extends View {
    private ArrayList<Particle> particles;

    public ParticleField(final Context context) {
        super(context);
    }

    /**
     * Keeps the list itself, not a copy; it must be set before the first draw.
     */
    public void setParticles(final ArrayList<Particle> particles) {
        this.particles = particles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < this.particles.size(); i++) {
            this.particles.get(i).draw(canvas);
        }
    }
}
