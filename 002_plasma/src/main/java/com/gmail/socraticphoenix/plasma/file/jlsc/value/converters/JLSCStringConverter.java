/*
 * Converts strings between a quoted, escaped text form and a binary form made of a four-byte
 * length followed by UTF-8 bytes. write escapes the value and then wraps it in double quotes. read
 * undoes these steps in reverse: it strips the outer quotes first, then de-escapes.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValueConverter;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class JLSCStringConverter implements JLSCValueConverter<String> {

    @Override
    public String write(JLSCValue value, JLSCStyle style, JLSCSyntax syntax) {
        return '"' + PlasmaStringUtil.escape(value.getAsString().get()) + '"';
    }

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        // replaceFirst drops the leading quote and cutLastChar the trailing one. For the quoted
        // text "hi", the first step leaves hi followed by a quote, and the second leaves hi, which
        // is then de-escaped.
        return JLSCValue.of(PlasmaStringUtil.deEscape(PlasmaStringUtil.cutLastChar(string.replaceFirst("\"", ""))));
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        // Only the first and last characters are checked; the content between them is left to
        // deEscape.
        return string.startsWith("\"") && string.endsWith("\"");
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.getType().equals(String.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.equals(String.class);
    }

    @Override
    public String getTypeSpecifier() {
        return "string";
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        byte[] val = value.getAsString().get().getBytes(StandardCharsets.UTF_8);
        // The length prefix counts UTF-8 bytes, not characters: "é" encodes to 2 bytes, so the
        // result is 4 + 2 = 6 bytes.
        return ByteBuffer.allocate(4 + val.length).putInt(val.length).put(val).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        int size = b.getInt();
        byte[] val = new byte[size];
        // Copies one byte at a time; each get advances the buffer, leaving it positioned just past
        // the string.
        for (int i = 0; i < size; i++) {
            val[i] = b.get();
        }
        return JLSCValue.of(new String(val, StandardCharsets.UTF_8));
    }
}
