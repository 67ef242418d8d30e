/*
 * Converts BigInteger values as their decimal text: canRead gates on PlasmaMathUtil.isBigInteger
 * before read parses with the BigInteger constructor, and the byte form is that text with its
 * length first, so -12 is stored as 00 00 00 03 then '-' '1' '2'.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.math.BigInteger;

/**
 * Writes the number as its digits; its bytes are that text.
 */
public class JLSCBigIntegerConverter extends JLSCAbstractToStringValueConverter<BigInteger> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(new BigInteger(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        return PlasmaMathUtil.isBigInteger(string);
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        // Matches the exact class only, so subclasses of BigInteger are not written by this
        // converter.
        return value.getType().equals(BigInteger.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(BigInteger.class);
    }

    @Override
    public String getTypeSpecifier() {
        return "biginteger";
    }

}
