/*
 * Checks exact Fraction arithmetic, decimal conversion and ComplexNumber arithmetic built on
 * fractions. The results are compared through humanReadable strings, so unreduced forms show up.
 * equals compares values, so 9/18 equals 1/2.
 */
package com.gmail.socraticphoenix.plasma.math.numbers;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NumbersTest {

    @Test
    void fractionsStayExact() {
        // 1/3 + 1/6 = 6/18 + 3/18 = 9/18, which is left unreduced.
        Fraction sum = new Fraction(1, 3).add(new Fraction(1, 6));
        assertEquals("9/18", sum.humanReadable());
        assertEquals(new Fraction(1, 2), sum);
        assertNotEquals(new Fraction(1, 3), sum);
        // (2/3) / (4/9) = 3/2, minus 1 gives 1/2, and times -2 gives -1.
        Fraction quotient = new Fraction(2, 3).divide(new Fraction(4, 9)).subtract(Fraction.ONE).multiply(new Fraction(-2, 1));
        // Without reduce the text would keep a denominator.
        quotient.reduce();
        assertEquals("-1", quotient.humanReadable());
        assertEquals("8/27", new Fraction(2, 3).pow(3).humanReadable());
        assertEquals(0, new BigDecimal("0.125").compareTo(new Fraction(1, 8).value()));
        // a decimal becomes the shortest power-of-ten fraction
        assertEquals("75/100", Fraction.of(0.75).humanReadable());
        assertEquals("123/1000", Fraction.of(0.123456, 2).humanReadable());
        // A whole number prints with no denominator.
        assertEquals("-7", Fraction.of(-7.0).humanReadable());
    }

    @Test
    void complexArithmetic() {
        ComplexNumber a = new ComplexNumber(Fraction.of(1), Fraction.of(2));
        ComplexNumber b = new ComplexNumber(Fraction.of(3), Fraction.of(4));
        // (1 + 2i)(3 + 4i) = 3 + 10i + 8i^2 = -5 + 10i.
        assertEquals("-5 + 10i", a.multiply(b).humanReadable());
        // (1 + 2i)(3 - 4i) / 25 = (11 + 2i) / 25.
        assertEquals("11/25 + 2/25i", a.divide(b).humanReadable());
        assertEquals("4 + 6i", a.add(b).humanReadable());
        // A negative imaginary part still prints after " + ".
        assertEquals("-2 + -2i", a.subtract(b).humanReadable());
        // (1 + 2i)^2 = 1 + 4i - 4 = -3 + 4i.
        assertEquals("-3 + 4i", a.pow(2).humanReadable());
        assertEquals(5.0, b.getMagnitude(), 1e-12);
        // decimal parts multiply into numerators and denominators past a double's range
        assertEquals(25.0 / 81, new ComplexNumber(Fraction.of(1.0 / 3), Fraction.of(2.0 / 3)).pow(4).getMagnitude(), 1e-9);
        // (1 + 2i)(1 - 2i) = 1 + 4 = 5, which has no imaginary part.
        assertTrue(a.multiply(a.conjugate()).isReal());
        assertFalse(a.isReal());
    }

}
