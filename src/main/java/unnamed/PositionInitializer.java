/*
 * Sets particle.speedX and particle.speedY to random floats, each from its minimum up to but not
 * including its maximum, as Random.nextFloat lies in [0, 1).
 */
package unnamed;

import java.util.Random;

public class PositionInitializer implements ParticleInitializer {

    private float maxX;

    private float minX;

    private float maxY;

    private float minY;

    @Override
    public void initialize(final Particle particle, final Random r) {
        particle.speedX = minX + r.nextFloat() * (maxX - minX);
        particle.speedY = minY + r.nextFloat() * (maxY - minY);
    }

    public PositionInitializer(final float minX, final float maxX, final float minY, final float maxY) {
        this.maxX = maxX;
        this.minX = minX;
        this.maxY = maxY;
        this.minY = minY;
    }
}
