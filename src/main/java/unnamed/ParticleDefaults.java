/*
 * Gives subclasses a default size of 3 and a step of 1.
 */
package unnamed;

public abstract class ParticleDefaults {

    protected int defaultSize = 3;

    protected int defaultStep = 1;
}
