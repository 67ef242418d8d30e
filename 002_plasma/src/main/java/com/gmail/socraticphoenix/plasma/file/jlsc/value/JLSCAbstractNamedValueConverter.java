package com.gmail.socraticphoenix.plasma.file.jlsc.value;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A converter that writes a value as its class name followed by a list of values, such as
 * {@code UUID("...")} or {@code com.example.Point(1, 2)}. In CJLSC the name is written as a string,
 * then the values as an array.
 * @param <T> The type of value converted
 */
public abstract class JLSCAbstractNamedValueConverter<T> extends PlasmaObject implements JLSCValueConverter<T> {
    /**
     * Group 1 is a name of word characters, dots and "$" followed by any number of "[]"; group 2
     * is everything up to the final ")". For example, "a.B[](1, 2)" gives "a.B[]" and "1, 2".
     * DOTALL lets the values span lines, and matches() requires the text to end with ")".
     */
    private static final Pattern NAMED = Pattern.compile("([\\w.$]+(?:\\[\\])*)\\((.*)\\)", Pattern.DOTALL);

    private Class<T> type;

    public JLSCAbstractNamedValueConverter(Class<T> type) {
        this.type = type;
    }

    /**
     * Adds the values that describe the given value to the destination
     */
    public abstract void writeValues(JLSCValue value, JLSCArray destination);

    /**
     * Builds a value of the given type from the values writeValues wrote
     */
    public abstract JLSCValue readValues(JLSCArray product, Class type);

    /**
     * Called after the name has resolved to a type assignable to this converter's type; returning
     * false rejects the text.
     */
    public abstract boolean canReadType(Class type, String value, JLSCArray values);

    /**
     * @param value The value, or null when only the type is known
     */
    public abstract boolean canWriteType(Class type, JLSCValue value);

    /**
     * @return True to write the simple name of this converter's type, false to write the full
     * name of each value's own class
     */
    public abstract boolean simplifyClassName();

    /**
     * Values are written in the order writeValues added them, separated by ", ". A Point holding 1
     * and 2 gives "com.example.Point(1, 2)".
     */
    @Override
    public String write(JLSCValue value, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        JLSCArray values = new JLSCArray();
        this.writeValues(value, values);
        StringBuilder builder = new StringBuilder(this.name(value.getType())).append("(");
        for (int i = 0; i < values.size(); i++) {
            if (i != 0) {
                builder.append(", ");
            }
            // Empty slots are written as null so that later values keep their positions.
            builder.append(JLSCUtil.convert(values.get(i).orElse(JLSCValue.nullValue()), 0, style, syntax));
        }
        return builder.append(")").toString();
    }

    @Override
    public JLSCValue read(String string, JLSCSyntax syntax) throws JLSCException {
        Matcher matcher = NAMED.matcher(string);
        // Either a non-matching string or a name that resolves to no class ends in the exception
        // below.
        Class type = matcher.matches() ? this.resolve(matcher.group(1)) : null;
        if (type == null) {
            throw new JLSCException("Could not read \"" + string + "\" as " + this.type.getName());
        }
        return this.readValues(JLSCReader.readArray(matcher.group(2)), type);
    }

    @Override
    public boolean canRead(String string, JLSCSyntax syntax) throws JLSCException {
        Matcher matcher = NAMED.matcher(string);
        if (matcher.matches()) {
            Class type = this.resolve(matcher.group(1));
            // The type must fit this converter before canReadType sees it. With simplified names,
            // resolve only ever yields this.type.
            return type != null && this.type.isAssignableFrom(type) && this.canReadType(type, string, JLSCReader.readArray(matcher.group(2)));
        }
        return false;
    }

    @Override
    public boolean canWrite(JLSCValue value) {
        // A null value never passes, because getType gives Void for it.
        return !value.isNull() && this.canWrite(value.getType()) && this.canWriteType(value.getType(), value);
    }

    @Override
    public boolean canWrite(Class clazz) {
        return this.type.isAssignableFrom(clazz);
    }

    @Override
    public String getTypeSpecifier() {
        // For example, a Collection converter gives "collection". Subclasses may override this.
        return this.type.getSimpleName().toLowerCase();
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        JLSCArray values = new JLSCArray();
        this.writeValues(value, values);
        byte[] name = this.name(value.getType()).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The layout is a 4-byte big-endian length of the UTF-8 name, the name, then the array
        // bytes. readEncoded reads these parts in the same order.
        stream.writeBytes(ByteBuffer.allocate(4 + name.length).putInt(name.length).put(name).array());
        stream.writeBytes(CJLSCUtil.writeArray(values));
        return stream.toByteArray();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer buffer) throws JLSCException {
        String name = PlasmaByteUtil.readString(buffer);
        Class type = this.resolve(name);
        if (type == null) {
            throw new JLSCException("Could not find class \"" + name + "\"");
        }
        return this.readValues(CJLSCUtil.parseArray(buffer), type);
    }

    private String name(Class type) {
        // Simplified names ignore the value's own class. Full names use getTypeName, which writes
        // arrays as "int[][]" so that resolve can strip the brackets.
        return this.simplifyClassName() ? this.type.getSimpleName() : type.getTypeName();
    }

    /**
     * @return The class written as the given name, or null if there is none
     */
    private Class resolve(String name) {
        // Only the exact simple name of this converter's type resolves.
        if (this.simplifyClassName()) {
            return name.equals(this.type.getSimpleName()) ? this.type : null;
        }
        // Strips and counts trailing "[]"; "java.lang.String[][]" becomes "java.lang.String" with
        // 2 dimensions.
        int dimensions = 0;
        while (name.endsWith("[]")) {
            name = name.substring(0, name.length() - 2);
            dimensions++;
        }
        Class type;
        try {
            // This class's loader is tried first, then the thread's context loader. If both fail,
            // the name resolves to null.
            type = Primitives.resolveClass(name, false, JLSCAbstractNamedValueConverter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            try {
                type = Primitives.resolveClass(name, false, Thread.currentThread().getContextClassLoader());
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
        for (int i = 0; i < dimensions; i++) {
            // Each pass wraps the type in one more array dimension; String with 2 dimensions gives
            // String[][].
            type = Array.newInstance(type, 0).getClass();
        }
        return type;
    }

}
