/*
 * Represents a complex number with exact Fraction real and imaginary parts and combines them by
 * the usual algebra in multiply, add, subtract and divide, each of which returns a new instance.
 * The magnitude is the only value stored as a double, and the constructor computes it once from
 * the approximate values of the parts. divide builds on multiply and conjugate, and pow builds on
 * repeated multiply. The Fractions produced here are never reduced, so their numerators and
 * denominators grow with each operation.
 */
package com.gmail.socraticphoenix.plasma.math.numbers;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

@Convertible
public class ComplexNumber extends PlasmaObject {

    public static final ComplexNumber ONE = new ComplexNumber(Fraction.ONE, Fraction.ZERO);
    public static final ComplexNumber ZERO = new ComplexNumber(Fraction.ZERO, Fraction.ZERO);

    @Convert(index = 0) private Fraction real;
    @Convert(index = 1) private Fraction imaginary;
    private double magnitude;

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
    public ComplexNumber(Fraction real, Fraction imaginary) {
        this.real = real;
        this.imaginary = imaginary;
        double realValue = this.real.approximateValue();
        double imaginaryValue = this.imaginary.approximateValue();
        this.magnitude = Math.sqrt(realValue * realValue + imaginaryValue * imaginaryValue);
    }

    public double getMagnitude() {
        return this.magnitude;
    }

    public String humanReadable() {
        // Prints only the real part when the imaginary part is zero; otherwise the form is real +
        // imaginary followed by i, so parts 1 and -1/2 give "1 + -1/2i".
        return this.isReal() ? this.real.humanReadable() : this.real.humanReadable().concat(" + ").concat(this.imaginary.humanReadable()).concat("i");
    }

    public Fraction getReal() {
        return this.real;
    }

    public Fraction getImaginary() {
        return this.imaginary;
    }

    public boolean isReal() {
        return this.imaginary.equals(Fraction.ZERO);
    }

    public ComplexNumber pow(int i) {
        ComplexNumber result = ONE;
        // Multiplies ONE by this i times, so a zero or negative i returns ONE; for (1 + i) squared
        // the loop gives 1 + i, then (1 - 1) + (1 + 1)i = 0 + 2i.
        for(int count = 0; count < i; count++) {
            result = result.multiply(this);
        }
        return result;
    }

    public ComplexNumber multiply(ComplexNumber a) {
        Fraction ac = this.getReal().multiply(a.getReal());
        Fraction bd = this.getImaginary().multiply(a.getImaginary());
        Fraction ad = this.getReal().multiply(a.getImaginary());
        Fraction cb = this.getImaginary().multiply(a.getReal());
        // Follows (a + bi)(c + di) = (ac - bd) + (ad + bc)i.
        return new ComplexNumber(ac.subtract(bd), ad.add(cb));
    }

    public ComplexNumber subtract(ComplexNumber a) {
        return new ComplexNumber(this.getReal().subtract(a.getReal()), this.getImaginary().subtract(a.getImaginary()));
    }

    public ComplexNumber add(ComplexNumber a) {
        return new ComplexNumber(this.getReal().add(a.getReal()), this.getImaginary().add(a.getImaginary()));
    }

    public ComplexNumber conjugate() {
        return new ComplexNumber(this.getReal(), this.getImaginary().negative());
    }

    public ComplexNumber divide(ComplexNumber a) {
        // multiply numerator and denominator by the divisor's conjugate so the denominator becomes real
        ComplexNumber conjugate = a.conjugate();
        ComplexNumber aRes = this.multiply(conjugate);
        ComplexNumber bRes = a.multiply(conjugate);

        // The imaginary part of a times its conjugate has a zero numerator, and isReal compares
        // through Fraction.equals, which reduces both sides, so the check passes whatever the
        // nonzero denominators are.
        if(bRes.isReal()) {
            Fraction denom = bRes.getReal();
            return new ComplexNumber(aRes.getReal().divide(denom), aRes.getImaginary().divide(denom));
        } else {
            throw new ArithmeticException("Conjugates could not be found, this should be impossible.");
        }
    }

}
