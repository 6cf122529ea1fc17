/*
 * Sets particle.x and particle.y to the components of a random speed along a random angle in
 * degrees.
 */
package unnamed;

import java.util.Random;

public class AngleSpeedInitializer implements ParticleInitializer {

    private float maxSpeed;

    private float minSpeed;

    private int maxAngle;

    private int minAngle;

    @Override
    public void initialize(final Particle particle, final Random r) {
        float angle = minAngle;
        // Equal bounds skip the draw, since nextInt(0) throws; otherwise the angle is a whole
        // degree from minAngle up to maxAngle - 1. E.g. angle 90 and speed 2 give x about 0 and y
        // 2.
        if (maxAngle != minAngle)
            angle = minAngle + r.nextInt(maxAngle - minAngle);
        final float rads = (float) (angle * Math.PI / 180);
        final float speed = minSpeed + r.nextFloat() * (maxSpeed - minSpeed);
        particle.x = (float) (speed * Math.cos(rads));
        particle.y = (float) (speed * Math.sin(rads));
    }

    public AngleSpeedInitializer(final float minSpeed, final float maxSpeed, final int minAngle, final int maxAngle) {
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.maxAngle = maxAngle;
        this.minAngle = minAngle;
    }
}
