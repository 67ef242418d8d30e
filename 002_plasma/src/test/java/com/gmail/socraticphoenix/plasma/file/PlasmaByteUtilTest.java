/*
 * Round-trips primitives, strings and compressed data through the byte helpers. Fixed sizes are
 * checked directly: an int takes four bytes, a boolean one and a double eight. They are read back
 * with a ByteBuffer, whose default order is big-endian.
 */
package com.gmail.socraticphoenix.plasma.file;

import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class PlasmaByteUtilTest {

    @Test
    void bytesBuilderAndCompressorRoundTrip() throws Exception {
        byte[] built = new ByteBuilder()
                .append(PlasmaByteUtil.write(7))
                .append(PlasmaByteUtil.write(true))
                .append(PlasmaByteUtil.write(2.5d))
                .append((byte) 9)
                .toBytes();
        // 4 for the int, 1 for the boolean, 8 for the double and 1 for the raw byte make 14.
        assertEquals(4 + 1 + 8 + 1, built.length);
        ByteBuffer buffer = ByteBuffer.wrap(built);
        assertEquals(7, buffer.getInt());
        assertTrue(PlasmaByteUtil.readBoolean(new byte[]{buffer.get()}));
        assertEquals(2.5d, PlasmaByteUtil.readDouble(PlasmaByteUtil.write(buffer.getDouble())));
        assertEquals(9, buffer.get());

        ByteBuffer strings = ByteBuffer.allocate(32);
        PlasmaByteUtil.writeString(strings, "ab\u00e9");
        // writeString accepts null, and readString returns null for it after the first string is
        // consumed. So the end of each written string is found from the buffer alone.
        PlasmaByteUtil.writeString(strings, null);
        // flip sets the limit to what was written and rewinds the position to zero before reading.
        strings.flip();
        assertEquals("ab\u00e9", PlasmaByteUtil.readString(strings));
        assertNull(PlasmaByteUtil.readString(strings));
        // upwards and downwards undo each other on these signed values.
        assertArrayEquals(new byte[]{-1, 0, 1}, PlasmaByteUtil.downwards(PlasmaByteUtil.upwards(new byte[]{-1, 0, 1})));
        assertThrows(IllegalArgumentException.class, () -> PlasmaByteUtil.readBoolean(new byte[]{2}));

        byte[] text = "plasma plasma plasma plasma plasma plasma plasma".getBytes(StandardCharsets.UTF_8);
        byte[] compressed = PlasmaByteUtil.downwards(PlasmaCompressor.compress(text));
        // Repetitive text is expected to shrink, and an empty input must round-trip to an empty
        // array.
        assertTrue(compressed.length < text.length);
        assertArrayEquals(text, PlasmaCompressor.decompressPrimitive(compressed));
        assertArrayEquals(new byte[0], PlasmaCompressor.decompressPrimitive(PlasmaByteUtil.downwards(PlasmaCompressor.compress(new byte[0]))));
    }

    @Test
    void inferReadFindsTheReadForBoxedAndPrimitiveTypes() {
        PlasmaByteUtil util = new PlasmaByteUtil();
        assertEquals(Optional.of(513), util.inferRead(PlasmaByteUtil.write(513), Integer.class));
        // inferRead accepts a primitive class such as long.class as well as its boxed type.
        assertEquals(Optional.of(513L), util.inferRead(PlasmaByteUtil.write(513L), long.class));
        assertEquals(Optional.of("x"), util.inferRead(PlasmaByteUtil.inferWrite("x").get(), String.class));
        assertEquals(Optional.of(7), util.inferRead(PlasmaByteUtil.inferWrite(7).get(), Integer.class));
        assertEquals(Optional.of(2.5), util.inferRead(PlasmaByteUtil.inferWrite(2.5).get(), Double.class));
    }

}
