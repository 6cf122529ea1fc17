/*
 * Empty marker type shared by AlphaModifier and ScaleModifier.
 */
package unnamed;

public interface ParticleModifier {
}
