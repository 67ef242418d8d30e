/*
 * Gives subclasses a text form taken from the value's toString() and a byte form that is the same
 * text in UTF-8, preceded by its byte length as a 4-byte big-endian int. Subclasses supply read,
 * canRead and the type checks, and readEncoded passes the decoded text back to the subclass's
 * read.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A converter that writes a value as its toString() text; its bytes are that text, length first.
 * @param <T> The type of value converted
 */
public abstract class JLSCAbstractToStringValueConverter<T> extends PlasmaObject implements JLSCValueConverter<T> {

    public JLSCAbstractToStringValueConverter() {
    }

    @Override
    public String write(JLSCValue value, JLSCStyle style, JLSCSyntax syntax) {
        return String.valueOf(value.getValue());
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        byte[] text = String.valueOf(value.getValue()).getBytes(StandardCharsets.UTF_8);
        // For 42 the text "42" gives 00 00 00 02 then '4' '2', six bytes in all; the length counts
        // UTF-8 bytes, not characters.
        return ByteBuffer.allocate(4 + text.length).putInt(text.length).put(text).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer buffer) throws JLSCException {
        return this.read(PlasmaByteUtil.readString(buffer), JLSCSyntax.DEFAULT);
    }

}
