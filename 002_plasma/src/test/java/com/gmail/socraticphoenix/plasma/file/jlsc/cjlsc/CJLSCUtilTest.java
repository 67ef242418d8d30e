/*
 * Round-trips compounds and arrays through the CJLSC byte format and checks what the format
 * refuses. The first test builds nested values of several types, including a null, a UUID, a byte
 * array and non-ASCII text. It adds properties on values and a comment on a pair, then compares
 * the parsed tree with the original.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCPairComment;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCPair;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CJLSCUtilTest {

    @Test
    void compoundAndArrayRoundTripWithNestedValuesAndProperties() throws JLSCException {
        JLSCCompound inner = new JLSCCompound();
        inner.put("id", UUID.randomUUID());
        inner.put("none", null);
        // Index 0 holds a short. After parsing, its type must still be Short rather than a wider
        // integer type.
        JLSCArray array = JLSCArray.of((short) 2, "two", JLSCArray.of(3L, 4.5), inner, new byte[]{7});
        // Properties added at index 1, and on the compound at index 3, are expected to come back
        // after parsing.
        array.addProperties(1, "tagged");
        array.get(3).get().getProperties().add(new JLSCValueProperty("since", "2"));

        JLSCCompound root = new JLSCCompound();
        root.put("text", "é and \u2603");
        root.put("flag", false);
        root.put("array", array);
        JLSCPair pair = new JLSCPair("inner", JLSCValue.of(inner.looseClone()));
        pair.getComments().add(new JLSCPairComment("kept"));
        pair.getProperties().add(new JLSCValueProperty("hidden"));
        root.put(pair);

        JLSCCompound parsed = CJLSCUtil.parseCompound(ByteBuffer.wrap(CJLSCUtil.writeCompound(root)));
        // The parsed root equals the original, and value properties are then checked one by one on
        // the parsed side.
        assertEquals(root, parsed);
        assertEquals(List.of(new JLSCValueProperty("hidden")), parsed.get("inner").get().getProperties());
        assertEquals(List.of(new JLSCValueProperty("since", "2")), parsed.getAsArray("array").get().get(3).get().getProperties());
        assertEquals(Short.class, parsed.getAsArray("array").get().get(0).get().getType());

        JLSCArray back = CJLSCUtil.parseArray(ByteBuffer.wrap(CJLSCUtil.writeArray(array)));
        assertEquals(array.stream().toList(), back.stream().toList());
        // deepClone returns an Optional and copies nested compounds, so the clone's compound is
        // equal to the original but a different object.
        JLSCArray clone = array.deepClone().get();
        assertNotSame(inner, clone.getAsCompound(3).get());
        assertEquals(inner, clone.getAsCompound(3).get());
    }

    @Test
    void unknownValuesAreRefusedWithAJLSCException() {
        JLSCCompound compound = new JLSCCompound();
        compound.put("object", new Object());
        assertThrows(JLSCException.class, () -> CJLSCUtil.writeCompound(compound));
        assertThrows(JLSCException.class, () -> CJLSCUtil.writeArray(JLSCArray.of(1, new Object())));
        // A value the format cannot write makes deepClone empty instead of throwing.
        assertFalse(JLSCArray.of(new Object()).deepClone().isPresent());
        // A buffer whose bytes do not form a valid compound also makes parseCompound throw
        // JLSCException.
        assertThrows(JLSCException.class, () -> CJLSCUtil.parseCompound(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0, 0})));
    }

}
