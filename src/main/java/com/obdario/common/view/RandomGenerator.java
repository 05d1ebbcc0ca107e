package com.obdario.common.view;

import java.util.Random;

public class RandomGenerator {
    /** Shared random source */
    private static final Random RANDOM = new Random();

    /**
     * Provides a random float value between the two values specified
     *
     * @param low
     *            one end of the range
     * @param high
     *            the other end of the range
     * @return a value between low (inclusive) and high (exclusive)
     */
    public float nextFloatBetween(float low, float high) {
        // If high is less than low, the result falls in the range (high, low].
        return low + RANDOM.nextFloat() * (high - low);
    }

    /**
     * @param ceiling
     *            the upper bound (exclusive)
     * @return a random float between 0.0 and ceiling
     */
    public float nextFloatBelow(float ceiling) {
        return RANDOM.nextFloat() * ceiling;
    }

    /**
     * @param ceiling
     *            the upper bound (exclusive)
     * @return a random int between 0 and ceiling
     */
    public int nextIntBelow(int ceiling) {
        // ceiling must be positive, or Random.nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(ceiling);
    }
}
