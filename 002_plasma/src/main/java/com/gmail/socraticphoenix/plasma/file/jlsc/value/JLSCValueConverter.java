package com.gmail.socraticphoenix.plasma.file.jlsc.value;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;

import java.nio.ByteBuffer;

/**
 * Converts values of one kind to and from JLSC text and CJLSC bytes.
 * @param <T> The type of value converted
 */
public interface JLSCValueConverter<T> {

    String write(JLSCValue value, JLSCStyle style, JLSCSyntax syntax) throws JLSCException;

    JLSCValue read(String string, JLSCSyntax syntax) throws JLSCException;

    boolean canRead(String string, JLSCSyntax syntax) throws JLSCException;

    /**
     * Decides for a specific value; canWrite(Class) decides from the type alone.
     */
    boolean canWrite(JLSCValue value);

    boolean canWrite(Class clazz);

    /**
     * @return The name of the type specifier property of the values this converter writes
     */
    String getTypeSpecifier();

    /**
     * @return The bytes of the value; {@link #readEncoded(ByteBuffer)} must consume exactly these
     */
    byte[] writeEncoded(JLSCValue value) throws JLSCException;

    /**
     * Starts at the buffer's position and must leave it just past this value's bytes.
     */
    JLSCValue readEncoded(ByteBuffer buffer) throws JLSCException;

}
