// Stand-in for Minecraft's net.minecraft.util.RandomSource (plain host stand-in for argmod; not shipped).
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers (backed by java.util.Random). */
public interface RandomSource {
    /** create(): a new randomly seeded source. */
    static RandomSource m_216327_() { return new Simple(new Random()); }

    /** nextInt(bound): an int in [0, bound). */
    int m_188503_(int bound);

    /** nextFloat(): a float in [0, 1). */
    float m_188501_();

    /** nextDouble(): a double in [0, 1). */
    double m_188500_();

    /** nextGaussian(): a normally distributed double (mean 0, deviation 1). */
    double m_188583_();

    /** nextBoolean(): true or false with equal odds. */
    boolean m_188499_();

    /** The plain implementation over java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) {
            this.random = random;
        }

        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
    }
}
