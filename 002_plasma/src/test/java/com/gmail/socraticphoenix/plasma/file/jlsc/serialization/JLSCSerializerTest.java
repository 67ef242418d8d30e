package com.gmail.socraticphoenix.plasma.file.jlsc.serialization;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JLSCSerializerTest {

    /**
     * The shape of a network packet: a value, a timestamp and a type name.
     */
    @Serializable
    static class Envelope {
        @Serialize(name = "v")
        private JLSCValue object;
        @Serialize(name = "t")
        private long time;
        @Serialize(name = "n")
        private String type;

        @SerializationConstructor
        private Envelope() {
        }

        Envelope(Object object) {
            this.object = JLSCValue.of(object);
            this.time = 42L;
            this.type = object.getClass().getName();
        }
    }

    enum Reason {
        ERROR, FINISHED
    }

    @Convertible
    static class End {
        @Convert(index = 0, reflect = false)
        private Reason reason;
        @Convert(index = 1, reflect = false)
        private String message;

        @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
        End(Reason reason, String message) {
            this.reason = reason;
            this.message = message;
        }
    }

    @Serializable
    static class Result {
        @Serialize(name = "result", reflect = false)
        private Optional<JLSCValue> result;
        @Serialize(name = "id", reflect = false)
        private UUID id;
        @Serialize(name = "query", reflect = false)
        private JLSCQuery query;
        @Serialize(name = "value", reflect = false)
        private Object value;

        @SerializationConstructor(mappings = {@Mapping(fieldName = "result", parameterIndex = 0), @Mapping(fieldName = "id", parameterIndex = 1),
                @Mapping(fieldName = "query", parameterIndex = 2), @Mapping(fieldName = "value", parameterIndex = 3)})
        Result(Optional<JLSCValue> result, UUID id, JLSCQuery query, Object value) {
            this.result = result;
            this.id = id;
            this.query = query;
            this.value = value;
        }
    }

    @Convertible
    static class Entry {
        @Convert(index = 0)
        private String permission;
        @Convert(index = 1)
        private boolean value;

        @ConversionConstructor
        private Entry() {
        }

        Entry(String permission, boolean value) {
            this.permission = permission;
            this.value = value;
        }
    }

    @Serializable
    static class Permissions {
        @Serialize(name = "permissions")
        private Map<String, List<Entry>> permissions = new HashMap<>();
        @Serialize(name = "salt")
        private byte[] salt;
        @Serialize(name = "last")
        private Result last;

        @SerializationConstructor
        Permissions() {
        }
    }

    @Serializable
    static class NoConstructor {
        @Serialize(name = "x")
        private int x = 1;
    }

    /**
     * Sends the object as a packet would, through CJLSC, and through JLSC text
     */
    private static List<Object> roundTrip(Object object) throws JLSCException {
        JLSCCompound compound = new JLSCCompound();
        compound.put("v", JLSCValue.of(new Envelope(object)));
        JLSCCompound binary = CJLSCUtil.parseCompound(ByteBuffer.wrap(CJLSCUtil.writeCompound(compound)));
        JLSCCompound text = JLSCReader.read(JLSCWriter.write(compound));
        List<Object> values = new ArrayList<>();
        for (JLSCCompound back : List.of(binary, text)) {
            Envelope envelope = back.getValueAs("v", Envelope.class).get();
            assertEquals(42L, envelope.time);
            assertEquals(object.getClass().getName(), envelope.type);
            values.add(envelope.object.getValue());
        }
        return values;
    }

    // P31
    @Test
    void serializableObjectsComeBackInTheirOwnClass() throws JLSCException {
        for (Object back : roundTrip(new End(Reason.FINISHED, null))) {
            assertEquals(Reason.FINISHED, ((End) back).reason);
            assertNull(((End) back).message);
        }

        UUID id = UUID.randomUUID();
        JLSCCompound data = new JLSCCompound();
        data.put("k", 1);
        for (Object back : roundTrip(new Result(Optional.of(JLSCValue.of("found")), id, JLSCQuery.of("a.b[0]"), data))) {
            Result result = (Result) back;
            assertEquals(JLSCValue.of("found"), result.result.get());
            assertEquals(id, result.id);
            assertEquals(JLSCQuery.of("a.b[0]"), result.query);
            assertEquals(data, result.value);
        }
        for (Object back : roundTrip(new Result(Optional.empty(), id, JLSCQuery.of("x"), "text"))) {
            assertFalse(((Result) back).result.isPresent());
            assertEquals("text", ((Result) back).value);
        }

        Permissions permissions = new Permissions();
        permissions.permissions.put("bob", new ArrayList<>(List.of(new Entry("fly", true), new Entry("dig", false))));
        permissions.salt = new byte[]{3, 1, 4};
        permissions.last = new Result(Optional.of(JLSCValue.of(7)), id, JLSCQuery.of("y"), null);
        for (Object back : roundTrip(permissions)) {
            Permissions copy = (Permissions) back;
            List<Entry> entries = copy.permissions.get("bob");
            assertEquals(2, entries.size());
            assertTrue(entries.get(0).value && entries.get(0).permission.equals("fly"));
            assertFalse(entries.get(1).value);
            assertArrayEquals(new byte[]{3, 1, 4}, copy.salt);
            assertEquals(JLSCValue.of(7), copy.last.result.get());
            assertNull(copy.last.value);
        }
    }

    @Test
    void aSerializableTypeWithoutItsConstructorIsRefused() {
        JLSCCompound compound = new JLSCCompound();
        compound.put("v", new NoConstructor());
        assertTrue(JLSCUtil.serializationSupports(JLSCValue.of(new NoConstructor())));
        assertThrows(JLSCException.class, () -> CJLSCUtil.parseCompound(ByteBuffer.wrap(CJLSCUtil.writeCompound(compound))));
        assertThrows(JLSCException.class, () -> JLSCReader.read(JLSCWriter.write(compound)));
    }

}
