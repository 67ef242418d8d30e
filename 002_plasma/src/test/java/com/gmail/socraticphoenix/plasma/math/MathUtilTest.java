/*
 * Checks PlasmaMathUtil's arithmetic, statistics, number parsing, polynomial zeros and arc
 * geometry, as well as the range types and PlasmaRandomUtil. Each test fixes exact results for
 * small inputs, so a change in rounding direction, sign handling or arc orientation fails an
 * assertion. The random checks use a seeded Random, except where PlasmaRandomUtil supplies its own
 * randomness.
 */
package com.gmail.socraticphoenix.plasma.math;

import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.numbers.Fraction;
import org.junit.jupiter.api.Test;

import java.awt.geom.Arc2D;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MathUtilTest {

    @Test
    void scalarsStatisticsAndRoots() {
        // The total helpers fold from the first argument: 10 - 3 - 2 = 5, 12 / 2 / 3 = 2 and 2 * 3
        // * 4 = 24.
        assertEquals(5, PlasmaMathUtil.totalDifference(10, 3, 2));
        assertEquals(2, PlasmaMathUtil.totalQuotient(12, 2, 3));
        assertEquals(24, PlasmaMathUtil.totalProduct(2, 3, 4));
        // round(-2.5) gives -3, so a half rounds away from zero here, whereas Math.round gives -2.
        assertEquals(-3, PlasmaMathUtil.round(-2.5));
        assertEquals(-3, PlasmaMathUtil.floor(-2.5));
        assertEquals(-2, PlasmaMathUtil.ceiling(-2.5));
        // modulo(-1, 5) gives 4, where Java's % gives -1.
        assertEquals(4, PlasmaMathUtil.modulo(-1, 5));
        // With an even count, the middle two sorted values are averaged: 1, 2, 3, 4 gives (2 + 3)
        // / 2 = 2.5.
        assertEquals(2.5, PlasmaMathUtil.median(4, 1, 3, 2));
        // The mean is 5, the squared deviations sum to 32, and 32 / 8 = 4, so dividing by n gives
        // a root of 2.
        assertEquals(2, PlasmaMathUtil.standardDeviation(2, 4, 4, 4, 5, 5, 7, 9), 1e-12);
        double[] modes = PlasmaMathUtil.mode(1, 2, 2, 3, 3, 4);
        // mode returns every tied value, and the array is sorted before the comparison.
        Arrays.sort(modes);
        assertArrayEquals(new double[]{2, 3}, modes);
        assertEquals(120, PlasmaMathUtil.factorial(5));
        assertThrows(ArithmeticException.class, () -> PlasmaMathUtil.factorial(-1));

        assertTrue(PlasmaMathUtil.isByte("-128") && !PlasmaMathUtil.isByte("128"));
        assertTrue(PlasmaMathUtil.isShort("-32768") && !PlasmaMathUtil.isShort("40000"));
        // The boundary is Long.MAX_VALUE, and the second string is one above it.
        assertTrue(PlasmaMathUtil.isLong("9223372036854775807") && !PlasmaMathUtil.isLong("9223372036854775808"));
        assertTrue(PlasmaMathUtil.isDouble("1.5") && !PlasmaMathUtil.isDouble("abc"));
        // zero and negatives are floats too
        assertTrue(PlasmaMathUtil.isFloat("0") && PlasmaMathUtil.isFloat("-1.5"));
        // 1e39 is above the largest float value of about 3.4e38.
        assertFalse(PlasmaMathUtil.isFloat("1e39"));

        // 2x^2 - 3x + 1 = (2x - 1)(x - 1)
        List<String> zeros = Arrays.stream(PlasmaMathUtil.actualZeros(new int[]{2, -3, 1}, new int[]{2, 1, 0}))
                .map(Fraction::humanReadable).sorted().collect(Collectors.toList());
        // The first array holds the coefficients and the second the matching exponents; the zeros
        // are sorted as strings, so "1" comes before "1/2".
        assertEquals(Arrays.asList("1", "1/2"), zeros);
        // x^2 - 3x + 2 has roots 2 and 1, returned larger first.
        assertArrayEquals(new double[]{2, 1}, PlasmaMathUtil.FormulaBank.quadratic(1, -3, 2));
    }

    @Test
    void arcsRunTheAskedWay() {
        PlasmaPoint2D start = new PlasmaPoint2D(1, 0);
        PlasmaPoint2D end = new PlasmaPoint2D(0, 1);
        PlasmaPoint2D origin = new PlasmaPoint2D(0, 0);
        Arc2D.Double minor = PlasmaMathUtil.drawMinorArc(start, end, origin, 1);
        // Going from (1, 0) to (0, 1) about the origin, the minor arc has extent -90 and ends at y
        // = 1, and the major arc covers the other 270 degrees.
        assertEquals(-90, minor.getAngleExtent(), 1e-9);
        assertEquals(1, minor.getEndPoint().getY(), 1e-9);
        assertEquals(270, PlasmaMathUtil.drawMajorArc(start, end, origin, 1).getAngleExtent(), 1e-9);
        // With a center given, the boolean chooses between the 270 and -90 arcs.
        assertEquals(270, PlasmaMathUtil.drawDirectionalArc(start, end, origin, true).getAngleExtent(), 1e-9);
        assertEquals(-90, PlasmaMathUtil.drawDirectionalArc(start, end, origin, false).getAngleExtent(), 1e-9);

        // With no center given, radius 1 allows two circles through both points; the true case
        // uses the one centered at (1, 1), with extent 90, and drawArc returns both candidates.
        Arc2D.Double clockwise = PlasmaMathUtil.drawDirectionalArc(start, end, 1, true).get();
        assertEquals(1, clockwise.getCenterX(), 1e-9);
        assertEquals(1, clockwise.getCenterY(), 1e-9);
        assertEquals(90, clockwise.getAngleExtent(), 1e-9);
        assertEquals(2, PlasmaMathUtil.drawArc(start, end, 1).length);
        // A radius of 0.1 is shorter than half the chord (sqrt(2) / 2 ≈ 0.707), so no circle fits
        // and the result is empty.
        assertFalse(PlasmaMathUtil.drawDirectionalArc(start, end, 0.1, true).isPresent());
    }

    @Test
    void centersOfALevelChord() {
        // both points share a y, so the bisector is vertical
        PlasmaPoint2D[] centers = PlasmaMathUtil.possibleCenters(new PlasmaPoint2D(0, 0), new PlasmaPoint2D(2, 0), 2);
        assertEquals(2, centers.length);
        for (PlasmaPoint2D center : centers) {
            assertEquals(1, center.getX(), 1e-9);
            // The distance from (1, y) to (0, 0) is 2, so 1 + y^2 = 4, y^2 = 3, and the centers
            // are (1, √3) and (1, -√3).
            assertEquals(3, center.getY() * center.getY(), 1e-9);
        }
    }

    @Test
    void randomHelpersStayInRange() {
        Random random = new Random(7);
        DoubleRange range = new DoubleRange(-5, -2);
        // DoubleRange includes its minimum and excludes its maximum.
        assertTrue(range.contains(-5) && !range.contains(-2));
        IntRange ints = new IntRange(3, 6);
        // 200 draws from seed 7 must stay inside the half-open bounds, 3 to 5 for the ints.
        for (int i = 0; i < 200; i++) {
            assertTrue(range.contains(range.randomElement(random)));
            int n = ints.randomElement(random);
            assertTrue(n >= 3 && n < 6);
        }
        // A range whose two bounds are equal returns that bound.
        assertEquals(4, new IntRange(4, 4).randomElement(random));
        // A minimum greater than the maximum is rejected.
        assertThrows(IllegalArgumentException.class, () -> new DoubleRange(2, 1));

        List<Integer> list = Arrays.asList(1, 2, 2, 3, 4);
        List<Integer> shuffled = PlasmaRandomUtil.randomize(list);
        shuffled.sort(null);
        // The shuffle is checked as a permutation: sorted back, it must equal the input, duplicate
        // 2 included.
        assertEquals(list, shuffled);
        Integer[] array = {5, 6, 7};
        Integer[] shuffledArray = PlasmaRandomUtil.randomize(array);
        Arrays.sort(shuffledArray);
        assertArrayEquals(new Integer[]{5, 6, 7}, shuffledArray);
        assertTrue(Arrays.asList(array).contains(PlasmaRandomUtil.randomValue(array)));
        // A chance of 100 must give true, and -1 must give false.
        assertTrue(PlasmaRandomUtil.percentChance(100) && !PlasmaRandomUtil.percentChance(-1));
    }

}
