/*
 * Checks that objects carried in a Packet come back through both binary CJLSC and JLSC text as
 * instances of their own class, with their fields intact. roundTrip wraps the object with
 * Packet.of under one key, then writes and parses the compound both ways. It asserts that each
 * packet records the object's class name and returns the two decoded values for the caller's own
 * checks. The last test shows that a type marked serializable is accepted on writing but refused
 * when its data is read back.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.serialization;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataResult;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataSet;
import com.gmail.socraticphoenix.plasma.net.packet.EndSessionIndication;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JLSCSerializerTest {

    @Serializable
    static class NoConstructor {
        @Serialize(name = "x")
        private int x = 1;
    }

    /**
     * Sends the object in a packet, through CJLSC as the network does, and through JLSC text
     */
    private static List<Object> roundTrip(Object object) throws JLSCException {
        JLSCCompound compound = new JLSCCompound();
        compound.put("p", Packet.of(object));
        // For the binary path, writeCompound gives a byte array, which is wrapped in a ByteBuffer
        // for parseCompound.
        JLSCCompound binary = CJLSCUtil.parseCompound(ByteBuffer.wrap(CJLSCUtil.writeCompound(compound)));
        JLSCCompound text = JLSCReader.read(JLSCWriter.write(compound));
        List<Object> values = new ArrayList<>();
        // The same checks run on both decoded trees, binary first and then text, so the returned
        // list always holds two values in that order.
        for (JLSCCompound back : List.of(binary, text)) {
            Packet packet = back.getValueAs("p", Packet.class).get();
            // getType holds the fully qualified class name, and this is what lets the value be
            // rebuilt as its own class.
            assertEquals(object.getClass().getName(), packet.getType());
            values.add(packet.getValue().getValue());
        }
        return values;
    }

    @Test
    void serializableObjectsComeBackInTheirOwnClass() throws JLSCException {
        for (Object back : roundTrip(new EndSessionIndication(EndSessionIndication.Reason.FINISHED, null))) {
            assertEquals(EndSessionIndication.Reason.FINISHED, ((EndSessionIndication) back).getReason());
            // A null message must come back as null, not as an empty string.
            assertNull(((EndSessionIndication) back).getMessage());
        }

        UUID id = UUID.randomUUID();
        // The Optional inside DataResult is tested both holding a value and, just below, empty.
        for (Object back : roundTrip(new DataResult(Optional.of(JLSCValue.of("found")), id))) {
            assertEquals(JLSCValue.of("found"), ((DataResult) back).getResult().get());
            assertEquals(id, ((DataResult) back).getId());
        }
        for (Object back : roundTrip(new DataResult(Optional.empty(), id))) {
            assertFalse(((DataResult) back).getResult().isPresent());
        }

        JLSCCompound data = new JLSCCompound();
        data.put("k", 1);
        for (Object back : roundTrip(new DataSet(JLSCQuery.of("a.b[0]"), data))) {
            // Queries are compared after parsing the same text "a.b[0]", so the query must keep
            // its path and index.
            assertEquals(JLSCQuery.of("a.b[0]"), ((DataSet) back).getQuery());
            assertEquals(data, ((DataSet) back).getValue());
        }
    }

    @Test
    void aSerializableTypeWithoutItsConstructorIsRefused() {
        JLSCCompound compound = new JLSCCompound();
        // The object is put directly, not wrapped in a Packet.
        compound.put("v", new NoConstructor());
        assertTrue(JLSCUtil.serializationSupports(JLSCValue.of(new NoConstructor())));
        // Each lambda both writes and parses, so the test only fixes that the whole trip fails
        // with JLSCException, whichever step throws it.
        assertThrows(JLSCException.class, () -> CJLSCUtil.parseCompound(ByteBuffer.wrap(CJLSCUtil.writeCompound(compound))));
        assertThrows(JLSCException.class, () -> JLSCReader.read(JLSCWriter.write(compound)));
    }

}
