/*
 * Converts Byte values. The text form is the decimal number, checked by PlasmaMathUtil.isByte and
 * parsed by Byte.parseByte, while the byte form replaces the inherited length-prefixed text with
 * the single raw byte.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.nio.ByteBuffer;

public class JLSCByteConverter extends JLSCAbstractToStringValueConverter<Byte> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        // Text outside -128 to 127 makes Byte.parseByte throw NumberFormatException.
        return JLSCValue.of(Byte.parseByte(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        return PlasmaMathUtil.isByte(string);
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(Byte.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(Byte.class);
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        // -5 is stored as the one byte 0xFB; readEncoded takes back one byte, so these two methods
        // must stay in step.
        return ByteBuffer.allocate(1).put(value.getValueAs(Byte.class).get()).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        return JLSCValue.of(b.get());
    }

    @Override
    public String getTypeSpecifier() {
        return "byte";
    }

}
