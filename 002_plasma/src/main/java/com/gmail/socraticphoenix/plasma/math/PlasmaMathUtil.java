/*
 * Static numeric helpers grouped by topic: left-to-right folds and statistics over double arrays,
 * hand-written rounding, checks that a string parses as a given number type, integer sequences, a
 * rational-root search for integer polynomials, matrix arithmetic, and circular-arc construction.
 * The polynomial path runs from actualZeros to possibleZeros to factors, then tests each candidate
 * with evaluate. The arc path starts at possibleCenters, which solves FormulaBank.quadratic for
 * the centers of a given radius. drawArc and drawDirectionalArc pick a center and pass it to
 * drawMinorArc or drawMajorArc, which take a start angle from toPolarFromCartesian, a sweep from
 * lawOfCosines and a sign from isClockwise. No state is kept between calls.
 */
package com.gmail.socraticphoenix.plasma.math;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaLine2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;
import com.gmail.socraticphoenix.plasma.math.matrix.Dimension;
import com.gmail.socraticphoenix.plasma.math.matrix.Matrix;
import com.gmail.socraticphoenix.plasma.math.numbers.ComplexNumber;
import com.gmail.socraticphoenix.plasma.math.numbers.Fraction;
import com.gmail.socraticphoenix.plasma.reflection.util.PlasmaReflectionUtil;

import java.awt.geom.Arc2D;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class PlasmaMathUtil extends PlasmaObject {

    /**
     * Plain double division, so a total of 0 yields infinity or NaN instead of an exception; 25 of
     * 200 gives 12.5.
     */
    public static double toPercentage(double amount, double total) {
        return (amount / total) * 100.00d;
    }

    /**
     * Euclid's algorithm on absolute values, recursing on (b, a % b) until b is 0: (12, -18)
     * becomes (12, 18), (18, 12), (12, 6), (6, 0) and returns 6.0. Two zeros return 0.
     */
    public static double greatestCommonFactor(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        return (b == 0) ? a : greatestCommonFactor(b, a % b);
    }

    /**
     * Seeds the running value with the first element, so an empty array throws
     * ArrayIndexOutOfBoundsException; the three folds below work the same way.
     */
    public static double totalSum(double... doubles) {
        double result = doubles[0];

        for (int i = 1; i < doubles.length; i++) {
            result += doubles[i];
        }

        return result;
    }

    /**
     * Subtracts every later element from the first, left to right: (10, 3, 2) gives 5.
     */
    public static double totalDifference(double... doubles) {
        double result = doubles[0];

        for (int i = 1; i < doubles.length; i++) {
            result -= doubles[i];
        }

        return result;
    }

    public static double totalProduct(double... doubles) {
        double result = doubles[0];

        for (int i = 1; i < doubles.length; i++) {
            result *= doubles[i];
        }

        return result;
    }

    /**
     * Divides left to right: (100, 5, 2) gives 10; a zero divisor yields infinity or NaN.
     */
    public static double totalQuotient(double... doubles) {
        double result = doubles[0];

        for (int i = 1; i < doubles.length; i++) {
            result /= doubles[i];
        }

        return result;
    }

    /**
     * Whole values come back unchanged. Otherwise the int cast truncates toward zero, which is
     * already the ceiling for negatives, while positives add 1 first: -2.5 gives -2 and 2.5 gives
     * 3.
     */
    public static double ceiling(double a) {
        if ((int) a == a) {
            return a;
        } else {
            return a < 0 ? (int) (a) : (int) (a + 1);
        }
    }

    /**
     * Mirror of ceiling: truncation is already the floor for positives, and negatives subtract 1
     * first: 2.5 gives 2 and -2.5 gives -3.
     */
    public static double floor(double a) {
        if ((int) a == a) {
            return a;
        } else {
            return a < 0 ? (int) (a - 1) : (int) (a);
        }
    }
    
    /**
     * Rounds half away from zero by adding plus or minus 0.5 and truncating. signum maps 0 to +1,
     * so 0 adds 0.5 and truncates back to 0; 2.5 gives 3 and -2.5 gives -3.
     */
    public static double round(double a) {
        return (int) (a + (0.5d * signum(a)));
    }

    /**
     * Java's % keeps the dividend's sign, so a negative remainder is shifted up by b; for positive
     * b the result lies in [0, b): modulo(-7, 3) is -1 + 3 = 2.
     */
    public static double modulo(double a, double b) {
        double result = a % b;

        result = result < 0 ? result + b : result;

        return result;
    }

    /**
     * Empty input divides 0 by 0 and returns NaN.
     */
    public static double mean(double... values) {
        double mean = 0;

        for (double val : values) {
            mean += val;
        }

        return (mean / values.length);
    }

    /**
     * Sorts the caller's array in place. Odd length takes the middle element and even length
     * averages the two middle ones: {4, 1, 3, 2} sorts to {1, 2, 3, 4} and gives 2.5. An empty
     * array counts as even and throws ArrayIndexOutOfBoundsException.
     */
    public static double median(double... values) {
        Arrays.sort(values);

        if (!isEven(values.length)) {
            return (values[(values.length / 2)]);
        } else {
            return ((values[values.length / 2] + values[(values.length / 2) - 1]) / 2);
        }
    }

    public static double range(double... values) {
        return (max(values) - min(values));
    }

    /**
     * Counts each value in a map keyed by boxed Double, finds the highest count and returns every
     * value with that count, so ties give several modes: {1, 2, 2, 3, 3} counts 2 and 3 twice each
     * and returns both. Their order follows HashMap iteration and is not sorted. Boxed keys
     * compare with Double.equals, so 0.0 and -0.0 are counted apart.
     */
    public static double[] mode(double... values) {
        Map<Double, Double> occurrences = new HashMap<>();
        List<Double> modes = new ArrayList<>();

        for (double val : values) {
            if (occurrences.containsKey(val)) {
                occurrences.put(val, (occurrences.get(val) + 1));
            } else {
                occurrences.put(val, (double) 1);
            }
        }

        Collection<Double> doubles = occurrences.values();

        double occurrence = max(doubles.toArray(new Double[doubles.size()]));

        for (Double key : occurrences.keySet()) {
            Double amount = occurrences.get(key);

            if (amount.doubleValue() == occurrence) {
                modes.add(key);
            }
        }

        return PlasmaReflectionUtil.deepCast(double[].class, modes.toArray(new Double[modes.size()]));

    }

    /**
     * Seeded with Double.MIN_VALUE, the smallest positive double, not the most negative one. mode
     * only passes counts of at least 1, and all of those exceed it.
     */
    private static double max(Double... values) {
        double max = Double.MIN_VALUE;

        for (Double val : values) {
            if (val > max) {
                max = val;
            }
        }

        return max;
    }

    /**
     * Starts from -Double.MAX_VALUE, so any finite value replaces it. An empty array returns that
     * seed, and NaN never compares greater, so it is skipped.
     */
    public static double max(double[] values) {
        double max = -Double.MAX_VALUE;

        for (double val : values) {
            if (val > max) {
                max = val;
            }
        }

        return max;
    }

    /**
     * Empty input returns Double.MAX_VALUE; the boxed overload below behaves the same after
     * unboxing.
     */
    public static double min(double[] values) {
        double min = Double.MAX_VALUE;

        for (double val : values) {
            if (val < min) {
                min = val;
            }
        }

        return min;
    }

    public static double min(Double... values) {
        double min = Double.MAX_VALUE;

        for (int i = 0; i < values.length; i++) {
            double val = values[i];

            if (val < min) {
                min = val;
            }
        }

        return min;
    }

    public static double absoluteValue(double number) {
        return number >= 0 ? number : -number;
    }

    /**
     * Both bounds are inclusive, and a minBound above maxBound makes every number fail.
     */
    public static boolean fitsBounds(double minBound, double number, double maxBound) {
        return number <= maxBound && number >= minBound;
    }

    public static boolean fitsBounds(long minBound, long number, long maxBound) {
        return number <= maxBound && number >= minBound;
    }

    /**
     * Uses the floating-point remainder, so fractions are never even: 4.0 is even, while 3.0 and
     * 2.5 are not. median passes array lengths here.
     */
    public static boolean isEven(double number) {
        return absoluteValue(number) % 2 == 0;
    }

    /**
     * isLong runs first, so a string outside long range returns false before Long.parseLong could
     * throw; the value is then range-checked. isInteger and isByte follow the same pattern.
     */
    public static boolean isShort(String toTest) {
        return isLong(toTest) && fitsBounds(Short.MIN_VALUE, Long.parseLong(toTest), Short.MAX_VALUE);
    }

    public static boolean isInteger(String toTest) {
        return isLong(toTest) && fitsBounds(Integer.MIN_VALUE, Long.parseLong(toTest), Integer.MAX_VALUE);
    }

    /**
     * Trims whitespace first, unlike isLong and isDouble. A null string throws
     * NullPointerException from trim rather than returning false.
     */
    public static boolean isBigDecimal(String toTest) {
        try {
            new BigDecimal(toTest.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isBigInteger(String toTest) {
        try {
            new BigInteger(toTest.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Both BigInteger and Long.parseLong must accept the untrimmed text, and a
     * NumberFormatException from either returns false. "9223372036854775808" fits a BigInteger but
     * not a long, so it gives false, and " 5" fails too.
     */
    public static boolean isLong(String toTest) {
        try {
            return new BigInteger(toTest).compareTo(new BigInteger(String.valueOf(Long.parseLong(toTest)))) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Plain double recursion, so the call count grows exponentially with index; fibonacci(6) is 8.
     * int arithmetic wraps from index 47, where the true value exceeds Integer.MAX_VALUE.
     */
    public static int fibonacci(int index) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("Index cannot be less than 0!");
        }

        if (index == 0) {
            return 0;
        } else if (index == 1 || index == 2) {
            return 1;
        } else {
            return fibonacci(index - 1) + fibonacci(index - 2);
        }
    }

    /**
     * Fills indices 0 to index - 1, each computed from scratch: 5 gives {0, 1, 1, 2, 3}. A
     * negative index throws NegativeArraySizeException.
     */
    public static int[] fibonacciUntil(int index) {
        int[] array = new int[index];

        for (int i = 0; i < index; i++) {
            array[i] = PlasmaMathUtil.fibonacci(i);
        }

        return array;
    }

    public static boolean isFloat(String toTest) {
        // The lower bound is -Float.MAX_VALUE, the most negative float (Float.MIN_VALUE is the
        // smallest positive one).
        return isDouble(toTest) && fitsBounds(-Float.MAX_VALUE, Double.parseDouble(toTest), Float.MAX_VALUE);
    }

    /**
     * True only if the exact decimal value of the text equals the decimal form of the parsed
     * double. "1" matches "1.0" because compareTo ignores scale, while "0.1000000000000000001"
     * parses to 0.1 and fails. "NaN" fails, and so does overflowing text such as "1e400", which
     * parses to Infinity, because BigDecimal rejects both.
     */
    public static boolean isDouble(String toTest) {
        try {
            return new BigDecimal(toTest).compareTo(new BigDecimal(String.valueOf(Double.parseDouble(toTest)))) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isByte(String toTest) {
        return isLong(toTest) && fitsBounds(Byte.MIN_VALUE, Long.parseLong(toTest), Byte.MAX_VALUE);
    }

    /**
     * The int cast saturates, so any value outside int range fails, as does any fraction: 3.0
     * passes, while 3.5 and 3e10 do not.
     */
    public static boolean isInteger(double toTest) {
        return ((int) toTest) == toTest;
    }

    /**
     * Compares each point with the one before it via equals, so a chain of equal neighbours means
     * all are equal; zero or one point returns true. The 2D overload works the same way.
     */
    public static boolean areEqual(PlasmaPoint3D... point3Ds) {
        PlasmaPoint3D previous = null;
        for (PlasmaPoint3D point3D : point3Ds) {
            if (previous == null || previous.equals(point3D)) {
                previous = point3D;
            } else {
                return false;
            }
        }

        return true;
    }

    public static boolean areEqual(PlasmaPoint2D... point2Ds) {
        PlasmaPoint2D previous = null;
        for (PlasmaPoint2D point2D : point2Ds) {
            if (previous == null || previous.equals(point2D)) {
                previous = point2D;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Repeated multiplication, linear in the exponent. A negative power takes the reciprocal of
     * the positive one, so powerOf(2, -3) is 1/8 and powerOf(0, -1) is infinity.
     */
    public static double powerOf(double base, int power) {
        if (power < 0) {
            return 1 / PlasmaMathUtil.powerOf(base, -power);
        } else {
            double result = 1;
            for (int i = 0; i < power; i++) {
                result *= base;
            }
            return result;
        }
    }

    /**
     * Entry (i, j) is the dot product of row i of a with column j of b, so 2x3 times 3x2 yields
     * 2x2. The sum starts as NaN and becomes 0 on the first term, so it stays NaN only when there
     * are no terms. As in the other matrix operations here, the result calculates its determinant
     * before it is returned.
     */
    public static Matrix multiply(Matrix a, Matrix b) {
        if (a.dimension().getColumns() != b.dimension().getRows()) {
            throw new IllegalArgumentException(
                    "Cannot multiply matrices in which the amount of columns of the first do not match the amount of rows of the second");
        }

        Matrix result = new Matrix(new Dimension(a.dimension().getRows(), b.dimension().getColumns()));

        for (int i = 0; i < a.dimension().getRows(); i++) {
            double[] rowEls = a.elementsInRow(i);
            for (int j = 0; j < b.dimension().getColumns(); j++) {
                double[] colEls = b.elementsInColumn(j);

                double sum = Double.NaN;
                for (int k = 0; k < colEls.length; k++) {
                    if (Double.isNaN(sum)) {
                        sum = 0D;
                    }

                    sum += rowEls[k] * colEls[k];
                }

                result.setElementAt(i, j, sum);
            }
        }

        result.calculateDeterminant();
        return result;
    }

    /**
     * Rational root test: the first coefficient is taken as leading and the last as constant, and
     * a candidate is kept only when evaluate gives zero after reduction. For x^2 - 1, given as
     * coefficients {1, 0, -1} with powers {2, 1, 0}, the candidates are 1 and -1, and both are
     * returned.
     */
    public static Fraction[] actualZeros(int[] coefficients, int[] powers) {
        Fraction[] possible = possibleZeros(coefficients[0], coefficients[coefficients.length - 1]);
        List<Fraction> fractions = new ArrayList<>();

        for (Fraction f : possible) {
            Fraction res = PlasmaMathUtil.evaluate(coefficients, powers, f);
            res.reduce();

            if (res.equals(Fraction.ZERO)) {
                fractions.add(f);
            }
        }

        return fractions.toArray(new Fraction[fractions.size()]);
    }

    /**
     * Sums coefficients[i] times fraction raised to powers[i], pairing the arrays by index. Arrays
     * of unequal length, or with one term or fewer, are rejected.
     */
    public static Fraction evaluate(int[] coefficients, int[] powers, Fraction fraction) {
        if (coefficients.length != powers.length || coefficients.length <= 1) {
            throw new IllegalArgumentException("Unequal array lengths OR arrays of or less than size 1!");
        }

        Fraction result = Fraction.of(coefficients[0]).multiply(fraction.pow(powers[0]));

        for (int i = 1; i < coefficients.length; i++) {
            result = result.add(Fraction.of(coefficients[i]).multiply(fraction.pow(powers[i])));
        }

        return result;
    }

    /**
     * Builds plus and minus c/l for every factor c of the constant and l of the leading
     * coefficient. Each fraction is reduced and added only if no equal one is already collected.
     * Order follows the constant factor, then the leading factor, positive before negative, and
     * the duplicate check is a linear scan.
     */
    public static Fraction[] possibleZeros(int leading, int constant) {
        Collection<Fraction> fractions = new ArrayList<>();
        int[] lFactors = PlasmaMathUtil.factors(leading);
        int[] cFactors = PlasmaMathUtil.factors(constant);

        for (int cf : cFactors) {
            for (int lf : lFactors) {
                Fraction f = new Fraction(cf, lf);
                f.reduce();
                if (!fractions.contains(f)) {
                    fractions.add(f);
                }

                Fraction f1 = new Fraction(-cf, lf);
                f1.reduce();
                if (!fractions.contains(f1)) {
                    fractions.add(f1);
                }
            }
        }

        return fractions.toArray(new Fraction[fractions.size()]);
    }

    /**
     * Works on the absolute value: 1 gives {1} and 0 gives {0}. Otherwise the list is b, then 1,
     * then the divisors found by trial division from b - 1 down to 2: 12 gives {12, 1, 6, 4, 3, 2}
     * and -7 gives {7, 1}.
     */
    public static int[] factors(int b) {
        b = Math.abs(b);
        if (b == 1) {
            return new int[] {1};
        } else if (b == 0) {
            return new int[] {0};
        }

        List<Integer> integers = new ArrayList<>();

        integers.add(b);
        integers.add(1);

        for (int i = b - 1; i > 1; i--) {
            if (b % i == 0) {
                integers.add(i);
            }
        }

        return PlasmaReflectionUtil.deepCast(int[].class, integers.toArray());
    }

    /**
     * Recursive, with 0 and 1 both giving 1. int arithmetic wraps from 13!, so 12! = 479001600 is
     * the largest exact result.
     */
    public static int factorial(int a) {
        if (a < 0) {
            throw new ArithmeticException("Cannot calculate the factorial of a negative number.");
        } else if (a == 1) {
            return 1;
        } else if (a == 0) {
            return 1;
        } else {
            return (a) * PlasmaMathUtil.factorial(a - 1);
        }
    }

    /**
     * Scales every element into a new matrix of the same dimension.
     */
    public static Matrix multiply(Matrix a, double scalar) {
        Matrix result = new Matrix(a.dimension());

        for (int row = 0; row < a.dimension().getRows(); row++) {
            for (int col = 0; col < a.dimension().getColumns(); col++) {
                result.setElementAt(row, col, a.elementAt(row, col) * scalar);
            }

        }

        result.calculateDeterminant();
        return result;
    }

    /**
     * Requires equal dimensions, checked with Dimension.equals, and sums position by position;
     * subtract below does the same with differences.
     */
    public static Matrix add(Matrix a, Matrix b) {
        Matrix result = new Matrix(a.dimension());

        if (!a.dimension().equals(b.dimension())) {
            throw new IllegalArgumentException("Cannot add matrices with different dimensions!");
        }

        for (int row = 0; row < a.dimension().getRows(); row++) {
            for (int col = 0; col < a.dimension().getColumns(); col++) {
                result.setElementAt(row, col, a.elementAt(row, col) + b.elementAt(row, col));
            }
        }

        result.calculateDeterminant();
        return result;
    }

    public static Matrix subtract(Matrix a, Matrix b) {
        Matrix result = new Matrix(a.dimension());

        if (!a.dimension().equals(b.dimension())) {
            throw new IllegalArgumentException("Cannot add matrices with different dimensions!");
        }

        for (int row = 0; row < a.dimension().getRows(); row++) {
            for (int col = 0; col < a.dimension().getColumns(); col++) {
                result.setElementAt(row, col, a.elementAt(row, col) - b.elementAt(row, col));
            }
        }

        result.calculateDeterminant();
        return result;
    }

    /**
     * Multiplies ONE by number power times, so a power of 0 or any negative power returns
     * ComplexNumber.ONE.
     */
    public static ComplexNumber pow(ComplexNumber number, int power) {
        ComplexNumber result = ComplexNumber.ONE;

        for (int i = 0; i < power; i++) {
            result = result.multiply(number);
        }

        return result;
    }

    /**
     * Population standard deviation, dividing by n rather than n - 1. {2, 4, 4, 4, 5, 5, 7, 9} has
     * mean 5 and squared deviations summing to 32, and 32 / 8 = 4 gives 2. Empty input gives NaN.
     */
    public static double standardDeviation(double... values) {
        double mean = mean(values);
        double numerator = 0;
        for (double val : values) {
            double sub = val - mean;
            numerator += sub * sub;
        }

        return Math.sqrt(numerator / values.length);
    }

    /**
     * Finds the centers of the radius-r circles through both points. The perpendicular bisector is
     * written as y in terms of x, so y1 == y2 is solved with the axes swapped. Returns 0 or 2
     * centers from the quadratic.
     */
    public static PlasmaPoint2D[] possibleCenters(PlasmaPoint2D pointa, PlasmaPoint2D pointb, double radius) {
        double x1 = pointa.getX();
        double x2 = pointb.getX();
        double y1 = pointa.getY();
        double y2 = pointb.getY();
        double r = radius;
        // With equal y values, y3 below would be zero. The points are therefore mirrored across y
        // = x, where their y values differ, solved there, and each center is mirrored back.
        if (y1 == y2 && x1 != x2) {
            PlasmaPoint2D[] swapped = possibleCenters(new PlasmaPoint2D(y1, x1), new PlasmaPoint2D(y2, x2), radius);
            for (int i = 0; i < swapped.length; i++) {
                swapped[i] = new PlasmaPoint2D(swapped[i].getY(), swapped[i].getX());
            }
            return swapped;
        }

        // Equating squared distances from a center (x, y) to both points gives the bisector y = ca
        // / (2 * y3) - (x3 / y3) * x, which is used for y below. cy is its intercept minus y1, so
        // y - y1 = cy - (x3 / y3) * x.
        double ca = x1 * x1 + y1 * y1 - (x2 * x2 + y2 * y2);
        double x3 = x1 - x2;
        double y3 = y1 - y2;
        double cy = ca / (2 * y3) - y1;

        // Substituting that into (x - x1)^2 + (y - y1)^2 = r^2 gives a x^2 + b x + c = 0 with
        // these coefficients. For (0, 0) and (0, 2) with r = sqrt(2): ca = -4, y3 = -2 and cy = 1,
        // so a = 1, b = 0 and c = -1. The roots are plus and minus 1 with y = 1, giving centers
        // (1, 1) and (-1, 1).
        double a = (x3 * x3 + y3 * y3) / (y3 * y3);
        double b = -2 * x1 - 2 * cy * (x3 / y3);
        double c = x1 * x1 + cy * cy - r * r;

        // A radius below half the chord gives no roots. Exactly half gives the same center twice,
        // since quadratic rejects only a negative discriminant.
        double[] roots = FormulaBank.quadratic(a, b, c);
        PlasmaPoint2D[] points = new PlasmaPoint2D[roots.length];

        for (int i = 0; i < roots.length; i++) {
            double x = roots[i];
            double y = -(x3 / y3) * x + (ca / (2 * y3));
            points[i] = new PlasmaPoint2D(x, y);
        }

        return points;
    }

    /**
     * The radius is the start-to-center distance. The minor arc is returned when its extent sign
     * matches the request, with a non-negative extent counting as clockwise; otherwise the major
     * arc, which runs the other way, is returned.
     */
    public static Arc2D.Double drawDirectionalArc(PlasmaPoint2D start, PlasmaPoint2D end, PlasmaPoint2D center, boolean clockwise) {
        double r = new PlasmaLine2D(start, center).distance();
        Arc2D.Double a = drawMinorArc(start, end, center, r);
        Arc2D.Double b = drawMajorArc(start, end, center, r);
        if ((clockwise && a.getAngleExtent() >= 0) || (!clockwise && a.getAngleExtent() < 0)) {
            return a;
        } else {
            return b;
        }
    }

    /**
     * Needs two centers and returns empty otherwise. For a 2x2 matrix with rows u and v, taken
     * relative to the first center, the determinant is the cross product u.x * v.y - u.y * v.x.
     * Negative with clockwise, or positive with counterclockwise, picks the minor arc about the
     * first center; the opposite signs pick the second center. Zero means start, end and the first
     * center are collinear, as when the radius is half the chord. In that case the first arc is
     * kept only if clockwise is requested and its extent is non-negative; otherwise the second arc
     * is used.
     */
    public static Optional<Arc2D.Double> drawDirectionalArc(PlasmaPoint2D start, PlasmaPoint2D end, double radius, boolean clockwise) {
        PlasmaPoint2D[] centers = possibleCenters(start, end, radius);
        if (centers.length == 2) {
            PlasmaPoint2D center = centers[0];

            PlasmaPoint2D u = start.subtract(center);
            PlasmaPoint2D v = end.subtract(center);
            Matrix k = new Matrix(new double[][] {
                    {u.getX(), u.getY()},
                    {v.getX(), v.getY()}
            });

            Arc2D.Double a = PlasmaMathUtil.drawArc(start, end, center);
            Arc2D.Double b = PlasmaMathUtil.drawArc(start, end, centers[1]);

            double det = k.determinant();
            if ((det < 0 && clockwise) || (det > 0 && !clockwise)) {
                return Optional.of(a);
            } else if ((det > 0 && clockwise) || (det < 0 && !clockwise)) {
                return Optional.of(b);
            } else {
                if (a.getAngleExtent() >= 0 && clockwise) {
                    return Optional.of(a);
                } else {
                    return Optional.of(b);
                }
            }
        } else {
            return Optional.empty();
        }
    }

    /**
     * A negative cross product of start and end, taken relative to center, counts as clockwise:
     * center (0, 0), start (1, 0) and end (0, -1) give 1 * -1 - 0 * 0 = -1, which is true.
     * Collinear points give 0, which is false.
     */
    public static boolean isClockwise(PlasmaPoint2D start, PlasmaPoint2D end, PlasmaPoint2D center) {
        PlasmaPoint2D u = start.subtract(center);
        PlasmaPoint2D v = end.subtract(center);
        Matrix k = new Matrix(new double[][] {
                {u.getX(), u.getY()},
                {v.getX(), v.getY()}
        });

        return k.determinant() < 0;
    }

    /**
     * Draws one minor arc per possible center, so the array has 0 or 2 entries.
     */
    public static Arc2D.Double[] drawArc(PlasmaPoint2D pointa, PlasmaPoint2D pointb, double radius) {
        PlasmaPoint2D[] centers = PlasmaMathUtil.possibleCenters(pointa, pointb, radius);
        Arc2D.Double[] arcs = new Arc2D.Double[centers.length];

        for (int i = 0; i < centers.length; i++) {
            arcs[i] = PlasmaMathUtil.drawMinorArc(pointa, pointb, centers[i], radius);
        }

        return arcs;
    }

    /**
     * The radius comes from pointa alone, and pointb is taken to lie on the same circle.
     */
    public static Arc2D.Double drawArc(PlasmaPoint2D pointa, PlasmaPoint2D pointb, PlasmaPoint2D center) {
        double r = FormulaBank.distance(pointa, center);

        return PlasmaMathUtil.drawMinorArc(pointa, pointb, center, r);
    }

    /**
     * Unlike Math.signum, zero maps to 1 and the result is an int; round relies on this.
     */
    public static int signum(double d) {
        return d < 0 ? -1 : 1;
    }
    
    /**
     * The sweep is the central angle from the law of cosines on sides r, r and the chord, made
     * non-negative, then negated unless isClockwise is true. For center (0, 0), r = 1, start (1,
     * 0) and end (0, 1), the chord is sqrt(2) and the angle is 90, and isClockwise is false, so
     * the start angle is 0 and the extent is -90. Rounding can push the acos argument outside [-1,
     * 1], which gives NaN.
     */
    public static Arc2D.Double drawMinorArc(PlasmaPoint2D start, PlasmaPoint2D end, PlasmaPoint2D center, double r) {
        double x0 = center.getX();
        double y0 = center.getY();

        double startAngle = PlasmaMathUtil.toPolarFromCartesian(start, center);
        double endAngle = PlasmaMathUtil.absoluteValue(FormulaBank.lawOfCosines(r, r, FormulaBank.distance(start, end)));

        if (!PlasmaMathUtil.isClockwise(start, end, center)) {
            endAngle = -endAngle;
        }

        Arc2D.Double arc = new Arc2D.Double();
        arc.setArcByCenter(x0, y0, r, startAngle, endAngle, Arc2D.OPEN);

        return arc;
    }

    /**
     * Sweeps the remaining 360 minus the central angle, signed opposite to drawMinorArc, so it is
     * negated when isClockwise is true. The example points above give an extent of 270.
     */
    public static Arc2D.Double drawMajorArc(PlasmaPoint2D start, PlasmaPoint2D end, PlasmaPoint2D center, double r) {
        double x0 = center.getX();
        double y0 = center.getY();

        double startAngle = PlasmaMathUtil.toPolarFromCartesian(start, center);
        double endAngle = 360 - (PlasmaMathUtil.absoluteValue(FormulaBank.lawOfCosines(r, r, FormulaBank.distance(start, end))));

        if (PlasmaMathUtil.isClockwise(start, end, center)) {
            endAngle = -endAngle;
        }

        Arc2D.Double arc = new Arc2D.Double();
        arc.setArcByCenter(x0, y0, r, startAngle, endAngle, Arc2D.OPEN);

        return arc;
    }

    /**
     * atan2 gives the angle of a about center in (-180, 180] degrees, which is then negated: a
     * point one unit above center in y gives -90.
     */
    public static double toPolarFromCartesian(PlasmaPoint2D a, PlasmaPoint2D center) {
        return -Math.toDegrees(Math.atan2(a.getY() - center.getY(), a.getX() - center.getX()));
    }

    /**
     * Nested group of stateless geometry and algebra formulas, used by the arc methods above.
     */
    public static class FormulaBank extends PlasmaObject {

        /**
         * Returns the angle opposite side c, in degrees: sides 3, 4 and 5 give acos(0) = 90.
         */
        public static double lawOfCosines(double a, double b, double c) {
            return Math.toDegrees(Math.acos((c * c - (a * a + b * b)) / (-2 * a * b)));
        }

        /**
         * Returns an empty array when a is 0 or the discriminant is negative. Otherwise it returns
         * the + root and then the - root, which are equal for a zero discriminant: (1, -3, 2)
         * gives {2, 1}.
         */
        public static double[] quadratic(double a, double b, double c) {
            double denominator = (2 * a);
            double bNumerator = -b;
            double underSquare = PlasmaMathUtil.powerOf(b, 2) - 4 * a * c;

            if (underSquare < 0 || denominator == 0) {
                return new double[0];
            }

            double sqrt = Math.sqrt(underSquare);

            return new double[] {(bNumerator + sqrt) / denominator, (bNumerator - sqrt) / denominator};
        }

        public static double calculateHypotenuse(double legOne, double legTwo) {
            return Math.sqrt(PlasmaMathUtil.powerOf(legOne, 2) + PlasmaMathUtil.powerOf(legTwo, 2));
        }

        /**
         * A hypotenuse shorter than the leg makes the square root NaN.
         */
        public static double calculateLeg(double legOne, double hypotenuse) {
            return Math.sqrt(PlasmaMathUtil.powerOf(hypotenuse, 2) - PlasmaMathUtil.powerOf(legOne, 2));
        }

        public static double distance(PlasmaPoint3D a, PlasmaPoint3D b) {
            return Math.sqrt(distanceSquared(a, b));
        }

        public static double distance(PlasmaPoint2D a, PlasmaPoint2D b) {
            return Math.sqrt(distanceSquared(a, b));
        }

        public static double distanceSquared(PlasmaPoint3D a, PlasmaPoint3D b) {
            return ((a.getX() - b.getX()) * (a.getX() - b.getX())) + ((a.getY() - b.getY()) * (a.getY() - b.getY()))
                    + ((a.getZ() - b.getZ()) * (a.getZ() - b.getZ()));
        }

        public static double distanceSquared(PlasmaPoint2D a, PlasmaPoint2D b) {
            return ((a.getX() - b.getX()) * (a.getX() - b.getX())) + ((a.getY() - b.getY()) * (a.getY() - b.getY()));
        }

        /**
         * Returns the component difference a - b as a point, not a rise-over-run ratio: (3, 5) and
         * (1, 1) give (2, 4). The 3D overload does the same on each axis.
         */
        public static PlasmaPoint2D slope(PlasmaPoint2D a, PlasmaPoint2D b) {
            return new PlasmaPoint2D(a.getX() - b.getX(), a.getY() - b.getY());
        }

        public static PlasmaPoint2D midpoint(PlasmaPoint2D a, PlasmaPoint2D b) {
            return new PlasmaPoint2D((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
        }

        public static PlasmaPoint3D midpoint(PlasmaPoint3D a, PlasmaPoint3D b) {
            return new PlasmaPoint3D((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2, (a.getZ() + b.getZ()) / 2);
        }

        public static PlasmaPoint3D slope(PlasmaPoint3D a, PlasmaPoint3D b) {
            return new PlasmaPoint3D(a.getX() - b.getX(), a.getY() - b.getY(), a.getZ() - b.getZ());
        }

    }

}
