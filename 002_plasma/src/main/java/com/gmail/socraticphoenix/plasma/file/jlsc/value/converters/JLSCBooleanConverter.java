/*
 * Converts Boolean values: the text form is "true" or "false", and the byte form replaces the
 * inherited length-prefixed text with a single byte.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.nio.ByteBuffer;

public class JLSCBooleanConverter extends JLSCAbstractToStringValueConverter<Boolean> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(Boolean.parseBoolean(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        // Only these lowercase spellings pass, so "TRUE" is refused here even though
        // Boolean.parseBoolean in read would accept it.
        return string.equals("true") || string.equals("false");
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(Boolean.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(Boolean.class);
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        return new byte[]{(byte) (value.getValueAs(Boolean.class).get() ? 1 : 0)};
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Reads one byte, the same count writeEncoded produces; any nonzero byte is true, so both
        // 1 and 0xFF read as true.
        return JLSCValue.of(b.get() != 0);
    }

    @Override
    public String getTypeSpecifier() {
        return "boolean";
    }

}
