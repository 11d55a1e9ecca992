package net.minecraft.util;

import java.util.Random;

/** Stand-in for the game's random source, over java.util.Random. */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { this.random = new Random(seed); }

    public int m_188503_(int bound) { return random.nextInt(bound); }
    public double m_188500_() { return random.nextDouble(); }
}
