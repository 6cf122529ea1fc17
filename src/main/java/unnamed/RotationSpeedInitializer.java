/*
 * Sets rotationSpeed to a random float from the minimum up to, not including, the maximum; equal
 * bounds, as setRotationSpeed passes them, give exactly that value.
 */
package unnamed;

import java.util.Random;

public class RotationSpeedInitializer implements ParticleInitializer {

    private float maxRotationSpeed;

    private float minRotationSpeed;

    @Override
    public void initialize(Particle particle, Random r) {
        particle.rotationSpeed = minRotationSpeed + r.nextFloat() * (maxRotationSpeed - minRotationSpeed);
    }

    public RotationSpeedInitializer(final float minRotationSpeed, final float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
    }
}
