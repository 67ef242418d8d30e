/*
 * Converts Long values to and from JLSC text and an 8-byte big-endian binary form. canRead checks
 * a token with PlasmaMathUtil.isLong before read parses it with Long.parseLong, and canWrite picks
 * values whose type is exactly Long.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.nio.ByteBuffer;

public class JLSCLongConverter extends JLSCAbstractToStringValueConverter<Long> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        return JLSCValue.of(Long.parseLong(string));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        return PlasmaMathUtil.isLong(string);
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(Long.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(Long.class);
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        // Always 8 bytes, big-endian; 1L becomes seven zero bytes followed by 01.
        return ByteBuffer.allocate(8).putLong(value.getValueAs(Long.class).get()).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Reads 8 bytes from the buffer's position and moves past them.
        return JLSCValue.of(b.getLong());
    }

    @Override
    public String getTypeSpecifier() {
        return "long";
    }

}
