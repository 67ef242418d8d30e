/*
 * Converts BigDecimal values as text: canRead gates on PlasmaMathUtil.isBigDecimal, read parses
 * with the BigDecimal constructor and writing uses toString, so "1.50" keeps its scale and reads
 * back as 1.50.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.math.BigDecimal;

/**
 * Writes the number as its digits; its bytes are that text.
 */
public class JLSCBigDecimalConverter extends JLSCAbstractToStringValueConverter<BigDecimal> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(new BigDecimal(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        return PlasmaMathUtil.isBigDecimal(string);
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        // Only the exact class matches, so a subclass of BigDecimal is not written by this
        // converter.
        return value.getType().equals(BigDecimal.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(BigDecimal.class);
    }

    @Override
    public String getTypeSpecifier() {
        return "bigdecimal";
    }

}
