/*
 * Converts Integer values to and from JLSC text and a 4-byte big-endian binary form. canRead
 * checks a token with PlasmaMathUtil.isInteger before read parses it, and canWrite picks values
 * whose type is exactly Integer.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.nio.ByteBuffer;

public class JLSCIntegerConverter extends JLSCAbstractToStringValueConverter<Integer> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(Integer.parseInt(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        return PlasmaMathUtil.isInteger(string);
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(Integer.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(Integer.class);
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        // Big-endian, the ByteBuffer default: 258 becomes 00 00 01 02.
        return ByteBuffer.allocate(4).putInt(value.getValueAs(Integer.class).get()).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Reads the same 4 bytes back from the buffer's position, moving past them, so 00 00 01 02
        // gives 258 again.
        return JLSCValue.of(b.getInt());
    }

    @Override
    public String getTypeSpecifier() {
        return "int";
    }

}
