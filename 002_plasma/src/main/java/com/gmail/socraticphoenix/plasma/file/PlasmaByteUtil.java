/*
 * Converts numbers, booleans and strings to and from big-endian byte arrays, and writes
 * length-prefixed strings into a ByteBuffer. Each write or read method handles one type.
 * inferWrite and inferRead use reflection to pick one of them from a runtime value or a requested
 * type, so their choice depends on the names and signatures of the public methods here.
 */
package com.gmail.socraticphoenix.plasma.file;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.reflection.util.PlasmaReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PlasmaByteUtil extends PlasmaObject {
    /**
     * These are the byte values used by write(boolean) and readBoolean; readBoolean throws on any
     * other byte.
     */
    public static byte TRUE = 1;
    public static byte FALSE = 0;

    /**
     * Writes a four-byte length, then the UTF-8 bytes, with null written as length -1. For
     * example, "hi" becomes 00 00 00 02 68 69. The buffer needs at least four bytes plus the
     * encoded length free, or it throws BufferOverflowException.
     */
    public static void writeString(ByteBuffer b, String s) {
        if (s == null) {
            b.putInt(-1);
        } else {
            byte[] str = s.getBytes(StandardCharsets.UTF_8);
            b.putInt(str.length).put(str);
        }
    }

    public static String readString(ByteBuffer b) {
        // A length of -1 comes back as null. Any other negative length makes the allocation throw
        // NegativeArraySizeException, and a length beyond the remaining bytes throws
        // BufferUnderflowException.
        int size = b.getInt();
        if (size == -1) {
            return null;
        }

        byte[] str = new byte[size];
        for (int i = 0; i < size; i++) {
            str[i] = b.get();
        }

        return new String(str, StandardCharsets.UTF_8);
    }

    /**
     * Picks the first public read method taking byte[] whose return type, boxed, fits the requested
     * type, boxed; getMethods order is unspecified, so with several matches the choice is not fixed.
     */
    public Optional<Object> inferRead(byte[] array, Class type) {
        // The byte[] parameter test excludes readString(ByteBuffer), which leaves
        // readString(byte[]) as the only reader for String.
        Stream<Method> methods = Stream.of(PlasmaByteUtil.class.getMethods())
                .filter(testMethod -> testMethod.getName().startsWith("read") &&
                        testMethod.getParameters().length == 1 &&
                        Primitives.getPromoted(type).isAssignableFrom(Primitives.getPromoted(testMethod.getReturnType())) &&
                        testMethod.getParameters()[0].getType().equals(byte[].class));
        Method target = methods.findFirst().orElse(null);
        try {
            // Any exception from invoke gives an empty Optional; for example, readInt on a
            // two-byte array fails inside the target with BufferUnderflowException.
            return Optional.ofNullable(target == null ? null : target.invoke(null, array));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Tries each public single-argument write returning a byte array whose parameter type accepts
     * the object, the one whose boxed parameter type is the object's own class first; the first that
     * succeeds wins.
     */
    public static Optional<byte[]> inferWrite(Object object) {
        List<Method> methods = Stream.of(PlasmaByteUtil.class.getMethods())
                .filter(testMethod ->
                        testMethod.getName().equals("write") &&
                                testMethod.getParameters().length == 1 &&
                                (testMethod.getReturnType().equals(Byte[].class) || testMethod.getReturnType().equals(byte[].class)))
                .collect(Collectors.toList());
        // Comparator.comparing on a boolean orders false first, so methods whose promoted
        // parameter type accepts the object move to the front. The sort is stable, so ties keep
        // the getMethods order.
        methods.sort(Comparator.comparing(m -> !Primitives.getPromoted(m.getParameters()[0].getType()).isInstance(object)));
        for (Method m : methods) {
            if (PlasmaReflectionUtil.deepIsInstance(m.getParameters()[0].getType(), object)) {
                try {
                    // A failure inside the invoked method arrives as InvocationTargetException and
                    // is ignored, so the next candidate is tried. Other exceptions, such as from
                    // deepCast, are not caught here.
                    return Optional.of(PlasmaReflectionUtil.deepCast(byte[].class, m.invoke(null, PlasmaReflectionUtil.deepCast(m.getParameters()[0].getType(), object))));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    //no-op
                }
            }
        }
        return Optional.empty();
    }

    public static Byte[] upwards(byte[] array) {
        Byte[] bytes = new Byte[array.length];
        for (int i = 0; i < array.length; i++) {
            bytes[i] = array[i];
        }
        return bytes;
    }

    public static byte[] downwards(Byte[] array) {
        byte[] bytes = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            bytes[i] = array[i];
        }
        return bytes;
    }

    /**
     * Uses ByteBuffer's default big-endian order, so write(1) gives 00 00 00 01.
     */
    public static byte[] write(int i) {
        return ByteBuffer.allocate(Integer.BYTES).putInt(i).array();
    }

    /**
     * Reads only the first four bytes: extra bytes are ignored, and fewer than four throw
     * BufferUnderflowException.
     */
    public static int readInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] write(short s) {
        return ByteBuffer.allocate(Short.BYTES).putShort(s).array();
    }

    public static short readShort(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getShort();
    }

    public static byte[] write(long l) {
        return ByteBuffer.allocate(Long.BYTES).putLong(l).array();
    }

    public static long readLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }

    public static byte[] write(byte b) {
        return ByteBuffer.allocate(Byte.BYTES).put(b).array();
    }

    /**
     * Indexes the array directly instead of using a ByteBuffer, so an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte readByte(byte[] bytes) {
        return bytes[0];
    }

    public static byte[] write(double d) {
        return ByteBuffer.allocate(Double.BYTES).putDouble(d).array();
    }

    public static double readDouble(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getDouble();
    }

    public static byte[] write(float f) {
        return ByteBuffer.allocate(Float.BYTES).putFloat(f).array();
    }

    public static float readFloat(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getFloat();
    }

    public static byte[] write(boolean b) {
        return ByteBuffer.allocate(Byte.BYTES).put(b ? TRUE : FALSE).array();
    }

    /**
     * There is no length prefix, unlike writeString, so readString(byte[]) decodes the whole array
     * as one string.
     */
    public static byte[] write(String string) {
        return string.getBytes(StandardCharsets.UTF_8);
    }

    public static String readString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Only the first byte counts: [1] gives true, [0] gives false and [2] throws.
     */
    public static boolean readBoolean(byte[] bytes) {
        byte b = readByte(bytes);
        if (b == TRUE) {
            return true;
        } else if (b == FALSE) {
            return false;
        }

        throw new IllegalArgumentException("Could not infer boolean from byte array: ".concat(Arrays.toString(bytes)));
    }

}
