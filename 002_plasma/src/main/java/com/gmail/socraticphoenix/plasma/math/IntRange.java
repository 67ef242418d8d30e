/*
 * Half-open int range that draws random values with min included and max excluded.
 */
package com.gmail.socraticphoenix.plasma.math;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.Random;

/**
 * A half-open range [min, max) of ints, the int twin of DoubleRange.
 */
public class IntRange extends PlasmaObject {
    private int min;
    private int max;

    public IntRange(int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Minimum cannot be greater than maximum!");
        }
        this.min = min;
        this.max = max;
    }

    public int randomElement(Random random) {
        // Equal bounds return min, because nextInt(0) throws. For (2, 5) the result is 2 +
        // nextInt(3), which is 2, 3 or 4.
        return this.min == this.max ? this.min : this.min + random.nextInt(this.max - this.min);
    }

}
