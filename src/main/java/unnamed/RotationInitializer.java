/*
 * Sets rotation to a random whole value from minRotation up to maxRotation - 1; maxRotation must
 * exceed minRotation, as Random.nextInt throws for a bound of zero or less.
 */
package unnamed;

import java.util.Random;

public class RotationInitializer implements ParticleInitializer {

    private int minRotation;

    private int maxRotation;

    @Override
    public void initialize(Particle particle, Random r) {
        particle.rotation = r.nextInt(maxRotation - minRotation) + minRotation;
    }

    public RotationInitializer(final int minRotation, final int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }
}
