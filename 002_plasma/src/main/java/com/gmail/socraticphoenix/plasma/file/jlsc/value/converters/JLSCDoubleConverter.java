/*
 * Converts Double values to and from JLSC text and a fixed-width binary form. canRead checks a
 * token before read parses it with Double.parseDouble, and canWrite picks values whose type is
 * exactly Double. writeEncoded and readEncoded use an 8-byte big-endian buffer, which is the
 * ByteBuffer default.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.nio.ByteBuffer;

public class JLSCDoubleConverter extends JLSCAbstractToStringValueConverter<Double> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(Double.parseDouble(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        // NaN and the infinities are written by toString as words.
        return PlasmaMathUtil.isDouble(string) || string.matches("NaN|-?Infinity");
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(Double.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(Double.class);
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        // Always exactly 8 bytes, so the binary form has a fixed length; 1.5 becomes 3F F8 00 00
        // 00 00 00 00.
        return ByteBuffer.allocate(8).putDouble(value.getValueAs(Double.class).get()).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Reads 8 bytes from the buffer's current position and moves past them. Fewer remaining
        // bytes make getDouble throw BufferUnderflowException.
        return JLSCValue.of(b.getDouble());
    }

    @Override
    public String getTypeSpecifier() {
        return "double";
    }

}
