/*
 * Converts Float values to and from JLSC text and a fixed-width binary form. canRead checks a
 * token before read parses it with Float.parseFloat, and canWrite picks values whose type is
 * exactly Float. The binary form is a 4-byte big-endian buffer, written by writeEncoded and read
 * back by readEncoded.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.nio.ByteBuffer;

public class JLSCFloatConverter extends JLSCAbstractToStringValueConverter<Float> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(Float.parseFloat(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        // NaN and the infinities are written by toString as words.
        return PlasmaMathUtil.isFloat(string) || string.matches("NaN|-?Infinity");
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(Float.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(Float.class);
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        // Always exactly 4 bytes; 1.5f becomes 3F C0 00 00.
        return ByteBuffer.allocate(4).putFloat(value.getValueAs(Float.class).get()).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Takes 4 bytes from the buffer's current position and moves past them, so the caller's
        // buffer must still hold them.
        return JLSCValue.of(b.getFloat());
    }

    @Override
    public String getTypeSpecifier() {
        return "float";
    }

}
