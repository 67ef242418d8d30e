/*
 * Holds a double interval with an inclusive lower bound and an exclusive upper bound, and draws
 * random values from it. The constructor checks the bounds' order, contains tests membership, and
 * the random helpers scale a draw in [0, 1) into the span, using a given Random, a fresh one, or
 * ThreadLocalRandom. The annotations tie field indices 0 and 1 (min, max) to constructor
 * parameters 0 and 1.
 */
package com.gmail.socraticphoenix.plasma.math;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

@Convertible
public class DoubleRange extends PlasmaObject {

    @Convert(index = 0)
    private double min;

    @Convert(index = 1)
    private double max;

    @ConversionConstructor(indices = {
            @Index(fieldIndex = 0, parameterIndex = 0),
            @Index(fieldIndex = 1, parameterIndex = 1)
    })
    public DoubleRange(double min, double max) {
        // Equal bounds are allowed, but such a range contains nothing, since max > d fails when d
        // equals max.
        if (min > max) {
            throw new IllegalArgumentException("Minimum cannot be greater than maximum!");
        }
        this.max = max;
        this.min = min;
    }

    public boolean contains(double d) {
        // Half-open: for 1.0 to 3.0, 1.0 is inside and 3.0 is not.
        return this.max > d && this.min <= d;
    }

    public double getMin() {
        return this.min;
    }

    public double getMax() {
        return this.max;
    }

    public double randomElement() {
        // Builds a new Random on each call; pass one in to reuse a seeded source.
        return cleanRandomElement(this.getMin(), this.getMax(), new Random());
    }

    public double randomElement(Random random) {
        return cleanRandomElement(this.getMin(), this.getMax(), random);
    }

    public static double cleanRandomElement(double min, double max, Random random) {
        if (min == max) {
            return min;
        } else if (min < 0 && max < 0) {
            // For -5 to -2 this calls randomElement(5, 2, random), giving 5 - 3r, and negating
            // yields -5 + 3r, the same span [-5, -2) as a direct draw.
            return -randomElement(-min, -max, random);
        } else if (min < 0) {
            return randomElement(min, max, random);
        } else {
            return randomElement(min, max, random);
        }
    }

    public static double randomElement(double min, double max, Random random) {
        // nextDouble lies in [0, 1), so the result lies in [min, max) when min < max; the order of
        // the bounds is not checked here.
        return min + random.nextDouble() * (max - min);
    }


    public static double randomElement(double min, double max) {
        // ThreadLocalRandom.nextDouble(min, max) throws IllegalArgumentException unless min < max,
        // so equal bounds fail here, while cleanRandomElement simply returns min.
        return ThreadLocalRandom.current().nextDouble(min, max);
    }

}
