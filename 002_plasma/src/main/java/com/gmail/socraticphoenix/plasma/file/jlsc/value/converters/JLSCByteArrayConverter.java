/*
 * Converts byte arrays. The text is the Base64 of the bytes wrapped as b"...", so {1, 2} becomes
 * b"AQI=", and the bytes are a 4-byte big-endian length followed by the raw array.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValueConverter;

import java.nio.ByteBuffer;
import java.util.Base64;

/**
 * Writes a byte array as b"..." around its Base64 form; its bytes are a length, then the array.
 */
public class JLSCByteArrayConverter implements JLSCValueConverter<byte[]> {

    @Override
    public String write(JLSCValue value, JLSCStyle style, JLSCSyntax syntax) {
        return "b\"" + Base64.getEncoder().encodeToString(value.getValueAs(byte[].class).get()) + "\"";
    }

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) throws JLSCException {
        try {
            // Strips the leading b" (two characters) and the trailing quote; b"" passes canRead
            // and decodes to an empty array. Bad Base64 becomes a JLSCException that carries the
            // decoder's error.
            return JLSCValue.of(Base64.getDecoder().decode(string.substring(2, string.length() - 1)));
        } catch (IllegalArgumentException e) {
            throw new JLSCException("Invalid Base64 in \"" + string + "\"", e);
        }
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        // A length above 2 keeps the opening b" from also counting as the closing quote, so the
        // text b" alone is refused.
        return string.length() > 2 && string.startsWith("b\"") && string.endsWith("\"");
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(byte[].class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(byte[].class);
    }

    @Override
    public String getTypeSpecifier() {
        return "bytes";
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        byte[] bytes = value.getValueAs(byte[].class).get();
        return ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Reads the length first and then that many bytes, leaving the buffer just past the array
        // for the next value; {1, 2} takes 00 00 00 02 01 02.
        byte[] bytes = new byte[b.getInt()];
        b.get(bytes);
        return JLSCValue.of(bytes);
    }

}
