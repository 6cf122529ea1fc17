/*
 * Sets a particle's starting values, taking randomness from the given Random.
 */
package unnamed;

import java.util.Random;

public interface ParticleInitializer {
    void initialize(Particle particle, Random random);
}
