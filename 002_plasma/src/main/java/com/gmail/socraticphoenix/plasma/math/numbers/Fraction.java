/*
 * Represents an exact rational number as a BigInteger numerator over a BigInteger denominator. The
 * denominator is kept non-negative, but the fraction is not reduced unless reduce is called.
 * Arithmetic methods cross-multiply and return new instances, and reduce is the one method that
 * changes an instance in place. The of factories turn ints, BigIntegers, doubles and BigDecimals
 * into fractions, and DECIMAL_CUTOFF limits how many decimal places they and value() keep.
 */
package com.gmail.socraticphoenix.plasma.math.numbers;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

@Convertible
public class Fraction extends PlasmaObject {

    public static final int DECIMAL_CUTOFF = 100;

    public static final Fraction ZERO = new Fraction(0,1);
    public static final Fraction ONE = new Fraction(1,1);

    @Convert(index = 0, reflect = false) private BigInteger numerator;
    @Convert(index = 1, reflect = false) private BigInteger denominator;

    public Fraction(int numerator, int denominator) {
        this(BigInteger.valueOf(numerator), BigInteger.valueOf(denominator));
    }

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
    public Fraction(BigInteger numerator, BigInteger denominator) {
        // Moves a negative sign onto the numerator, so 3 / -4 is stored as -3/4; a zero
        // denominator is kept as given and raises no error here.
        if (denominator.signum() == -1) {
            denominator = denominator.negate();
            numerator = numerator.negate();
        }

        this.denominator = denominator;
        this.numerator = numerator;
    }

    public static Fraction of(double d) {
        return of(d, DECIMAL_CUTOFF);
    }

    public static Fraction of(BigDecimal bigDecimal) {
        return of(bigDecimal, DECIMAL_CUTOFF);
    }

    public static Fraction of(BigInteger i) {
        return new Fraction(i, BigInteger.ONE);
    }

    public static Fraction of(int i) {
        return new Fraction(i, 1);
    }

    public static Fraction of(double d, int decimalCutoff) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 becomes
        // 1/10 and not its exact binary value.
        return of(BigDecimal.valueOf(d), decimalCutoff);
    }

    /**
     * n grows until bigDecimal scaled by 10^n is a whole number, or n passes decimalCutoff, and an
     * integer stays at n = 0. For example 0.5 becomes 5 / 10.
     */
    public static Fraction of(BigDecimal bigDecimal, int decimalCutoff) {
        bigDecimal = bigDecimal.stripTrailingZeros();
        int n = 0;
        // The loop stops by n = decimalCutoff + 1 at the latest, and the scaled value is then
        // truncated toward zero, so any digits beyond that place are dropped. For 1.25 the loop
        // ends at n = 2 and gives 125/100, which is left unreduced.
        while(bigDecimal.scaleByPowerOfTen(n).compareTo(new BigDecimal(bigDecimal.scaleByPowerOfTen(n).toBigInteger())) != 0 && n <= decimalCutoff) {
            n++;
        }

        return new Fraction(bigDecimal.scaleByPowerOfTen(n).toBigInteger(), BigDecimal.ONE.scaleByPowerOfTen(n).toBigInteger());
    }

    private static BigInteger greatestCommonFactor(BigInteger a, BigInteger b) {
        a = a.abs();
        b = b.abs();
        // Runs Euclid's algorithm on absolute values: gcd(6, 4) goes to gcd(4, 2), then to gcd(2,
        // 0), giving 2; two zero inputs give 0.
        return b.equals(BigInteger.ZERO) ? a : greatestCommonFactor(b, a.mod(b));
    }

    public BigInteger[] valueRemainder() {
        // Truncates toward zero, so -7/2 gives quotient -3 and remainder -1; a zero denominator
        // throws ArithmeticException.
        return this.numerator.divideAndRemainder(this.denominator);
    }

    public BigDecimal value() {
        BigDecimal res = new BigDecimal(this.numerator);
        BigDecimal dec = new BigDecimal(this.denominator);
        try {
            // Both operands come from BigIntegers with scale 0, so the result scale is always
            // DECIMAL_CUTOFF. An exact quotient such as 1/4 passes the unrounded attempt, while
            // 1/3 throws there and is retried with half-up rounding; with a zero denominator both
            // attempts fail and the second exception escapes.
            res = res.divide(dec, Math.max(Math.max(dec.scale(), res.scale()), DECIMAL_CUTOFF), BigDecimal.ROUND_UNNECESSARY);
        } catch (ArithmeticException e) {
            res = res.divide(dec, Math.max(Math.max(dec.scale(), res.scale()), DECIMAL_CUTOFF), BigDecimal.ROUND_HALF_UP);
        }

        return res;
    }

    public Fraction negative() {
        return new Fraction(this.numerator.negate(), this.denominator);
    }

    public Fraction pow(int n) {
        return new Fraction(this.getNumerator().pow(n), this.getDenominator().pow(n));
    }

    public Fraction multiply(Fraction a) {
        return new Fraction(this.getNumerator().multiply(a.getNumerator()), this.getDenominator().multiply(a.getDenominator()));
    }

    public Fraction add(Fraction a) {
        // Neither add nor subtract looks for a smaller common denominator: 1/2 + 1/3 gives 5/6,
        // but 1/2 + 1/2 gives 4/4.
        BigInteger commonDenominator = this.getDenominator().multiply(a.getDenominator());

        BigInteger aNumber = this.getNumerator().multiply(a.getDenominator());
        BigInteger bNumber = a.getNumerator().multiply(this.getDenominator());

        return new Fraction(aNumber.add(bNumber), commonDenominator);
    }


    public Fraction subtract(Fraction a) {
        BigInteger commonDenominator = this.getDenominator().multiply(a.getDenominator());

        BigInteger aNumber = this.getNumerator().multiply(a.getDenominator());
        BigInteger bNumber = a.getNumerator().multiply(this.getDenominator());

        return new Fraction(aNumber.subtract(bNumber), commonDenominator);
    }

    public Fraction divide(Fraction a) {
        return this.multiply(a.flip());
    }

    public Fraction flip() {
        // The constructor fixes the sign again, so flipping -3/2 gives -2/3; flipping zero gives a
        // zero denominator without an error, and divide passes that on.
        return new Fraction(this.getDenominator(), this.getNumerator());
    }

    public String humanReadable() {
        // Leaves out the denominator only when it is exactly 1, so an unreduced 4/2 prints as
        // "4/2".
        return !this.denominator.equals(BigInteger.ONE) ? String.valueOf(this.numerator).concat("/").concat(String.valueOf(this.denominator)) : String.valueOf(this.numerator);
    }

    public void reduce() {
        // For example, -6/4 has a gcd of 2 and becomes -3/2; when both parts are zero the gcd is 0
        // and the division throws ArithmeticException.
        BigInteger commonFactor = greatestCommonFactor(this.numerator, this.denominator);
        this.numerator = this.numerator.divide(commonFactor);
        this.denominator = this.denominator.divide(commonFactor);
    }

    public BigInteger getNumerator() {
        return this.numerator;
    }

    public BigInteger getDenominator() {
        return this.denominator;
    }

    /**
     * Divides exactly before rounding to a double, so parts too large for a double still give
     * their quotient; a zero denominator gives an infinite or NaN value.
     */
    public double approximateValue() {
        return this.denominator.signum() == 0 ? this.numerator.doubleValue() / 0D : new BigDecimal(this.numerator).divide(new BigDecimal(this.denominator), MathContext.DECIMAL128).doubleValue();
    }

    @Override
    public Fraction clone() {
        return new Fraction(this.numerator, this.denominator);
    }

    @Override
    public boolean equals(Object object) {
        // Only the exact Fraction class matches, and both sides are compared in lowest terms on
        // clones, because reduce would otherwise alter this and the argument; so 2/4 equals 1/2.
        if (object != null && Fraction.class.equals(object.getClass())) {
            Fraction a = (Fraction) object;
            Fraction copy = a.clone();
            Fraction copy2 = clone();
            copy.reduce();
            copy2.reduce();
            return copy.getNumerator().equals(copy2.getNumerator()) && copy.getDenominator().equals(copy2.getDenominator());
        } else {
            return false;
        }
    }

}
