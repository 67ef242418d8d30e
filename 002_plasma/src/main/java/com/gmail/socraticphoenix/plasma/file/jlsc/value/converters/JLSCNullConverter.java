/*
 * Handles the null value in text and binary forms. canRead accepts only the exact token null, and
 * read ignores the text and returns the null value. The binary form is empty, so the type
 * specifier alone carries the value.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.nio.ByteBuffer;

/**
 * Writes null as the text "null" and as no bytes.
 */
public class JLSCNullConverter extends JLSCAbstractToStringValueConverter<Object> {

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) {
        // The text is not looked at, so this relies on canRead having passed.
        return JLSCValue.nullValue();
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) {
        return string.equals("null");
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        return value.isNull();
    }

    /**
     * False for every class, so this converter is chosen through canWrite(JLSCValue) and isNull,
     * never by type.
     */
    @Override
    public boolean canWrite(Class clazz) {
        return false;
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        return new byte[0];
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Consumes no bytes, matching the empty array written above.
        return JLSCValue.nullValue();
    }

    @Override
    public String getTypeSpecifier() {
        return "null";
    }

}
