/*
 * Tests the tree of compounds and arrays: typed getters, key order, loose cloning, query paths
 * that read and write, and skeletons that verify a compound's shape. Getters return Optional and
 * stay empty when the key is missing or the stored value has another type. Queries walk dotted
 * keys and bracketed indexes, and report false when a write cannot land.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc;

import com.gmail.socraticphoenix.plasma.base.result.InspectionResult;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.JLSCSkeleton;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifier;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifiers;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JLSCTreeTest {

    @Test
    void valueTreesPutGetAndGetAs() {
        JLSCCompound root = new JLSCCompound();
        root.put("name", "plasma");
        root.put("port", 8080);
        root.put("time", 5L);
        JLSCArray list = JLSCArray.of("a", 2, true);
        root.put("list", list);
        JLSCCompound sub = new JLSCCompound();
        sub.put("on", false);
        root.put("sub", sub);
        // Putting an existing key replaces its value but keeps the key in its first position, as
        // the key order checked below shows.
        root.put("name", "renamed");

        assertEquals("renamed", root.getAsString("name").get());
        assertEquals(8080, root.getAsNumber("port").get().intValue());
        assertEquals(5L, root.getAsLong("time").get());
        // An int stored under port is not returned by getAsLong, although getAsNumber reads it.
        assertFalse(root.getAsLong("port").isPresent());
        assertFalse(root.getAsString("missing").isPresent());
        assertSame(list, root.getAsArray("list").get());
        assertEquals(2, list.getAsInteger(1).get());
        assertFalse(root.getAsCompound("sub").get().getAsBoolean("on").get());
        List<String> keys = new ArrayList<>();
        root.forEach(pair -> keys.add(pair.getKey()));
        assertEquals(List.of("name", "port", "time", "list", "sub"), keys);

        JLSCValue value = JLSCValue.of(root);
        // Wrapping a value that is already a JLSCValue returns the same object, and a compound put
        // as a value unwraps to the original compound.
        assertSame(value, JLSCValue.of(value));
        JLSCCompound holder = new JLSCCompound();
        holder.put("root", value);
        assertSame(root, holder.getAsCompound("root").get());
        assertTrue(JLSCValue.of(new byte[]{1}).getValueAs(byte[].class).isPresent());
        assertTrue(JLSCValue.nullValue().isNull());

        // looseClone copies the nested compound and array, so changing the clone leaves sub and
        // list untouched while the top-level sizes still match.
        JLSCCompound clone = root.looseClone();
        clone.getAsCompound("sub").get().put("on", true);
        clone.getAsArray("list").get().add("b");
        assertFalse(sub.getAsBoolean("on").get());
        assertEquals(3, list.size());
        assertEquals(root.size(), clone.size());
    }

    @Test
    void getOrSetPastTheEndSetsTheDefaultAtTheIndex() {
        JLSCArray array = JLSCArray.of("x");
        assertEquals("x", array.getOrSetString(0, "d"));
        // Index 2 lies past the end of a one-element array. The default is stored at index 2 and
        // returned.
        assertEquals("d", array.getOrSetString(2, "d"));
        assertEquals("d", array.getAsString(2).get());
        // Index 0 holds a string, not an integer, so the default 5 replaces it and is read back.
        assertEquals(5, array.getOrSetInteger(0, 5));
        assertEquals(5, array.getAsInteger(0).get());
    }

    @Test
    void queriesFindSetAndAdd() {
        JLSCCompound root = new JLSCCompound();
        JLSCCompound users = new JLSCCompound();
        users.put("bob", JLSCArray.of(1, 2));
        root.put("users", users);
        root.put("a.b", "dotted");

        assertEquals(2, JLSCQuery.of("users.bob[1]").query(root).get().getValue());
        // Quoting a key keeps its dot literal instead of treating it as a path separator.
        assertEquals("dotted", root.get(JLSCQuery.of("\"a.b\"")).get().getValue());
        assertFalse(JLSCQuery.of("users.bob[2]").query(root).isPresent());
        // A path through a missing key gives an empty result rather than an error.
        assertFalse(JLSCQuery.of("users.alice.x").query(root).isPresent());

        // set creates a missing final key in an existing compound. It fails when an earlier step
        // is missing or an index is past the end.
        assertTrue(JLSCQuery.of("users.alice").set(root, JLSCValue.of("new")));
        assertEquals("new", users.getAsString("alice").get());
        assertTrue(root.set(JLSCQuery.of("users.bob[0]"), JLSCValue.of(7)));
        // add appends to the array at the path, and fails when the path ends at a string.
        assertTrue(JLSCQuery.of("users.bob").add(root, JLSCValue.of(3)));
        assertEquals(List.of(7, 2, 3), List.of(users.getAsArray("bob").get().getAsInteger(0).get(), users.getAsArray("bob").get().getAsInteger(1).get(), users.getAsArray("bob").get().getAsInteger(2).get()));
        assertFalse(JLSCQuery.of("users.bob[5]").set(root, JLSCValue.of(1)));
        assertFalse(JLSCQuery.of("users.missing.x").set(root, JLSCValue.of(1)));
        assertFalse(JLSCQuery.of("users.alice").add(root, JLSCValue.of(1)));

        JLSCArray array = JLSCArray.of(new JLSCCompound());
        assertTrue(JLSCQuery.of("[0].k").set(array, JLSCValue.of("v")));
        assertEquals("v", array.get(JLSCQuery.of("[0].k")).get().getValue());

        // Quoting a plain key does not change the query, so equals and hashCode agree.
        assertEquals(JLSCQuery.of("users.bob[1]"), JLSCQuery.of("users.\"bob\"[1]"));
        assertEquals(JLSCQuery.of("users.bob[1]").hashCode(), JLSCQuery.of("users.\"bob\"[1]").hashCode());
    }

    @Test
    void skeletonAcceptsAGoodCompoundAndRefusesABadOneWithAMessage() {
        JLSCVerifier dependency = JLSCSkeleton.builder().entry("id", JLSCVerifiers.type(String.class)).build();
        JLSCVerifier skeleton = JLSCSkeleton.builder()
                .entry(JLSCQuery.of("salt"), JLSCVerifiers.type(byte[].class))
                .entry("iterations", JLSCVerifiers.type(Number.class))
                .entry("deps", JLSCVerifiers.array(dependency))
                .build();
        JLSCCompound good = new JLSCCompound();
        good.put("salt", new byte[]{1, 2});
        good.put("iterations", 10000);
        JLSCCompound dep = new JLSCCompound();
        dep.put("id", "core");
        good.put("deps", JLSCArray.of(dep));
        assertTrue(skeleton.verify(good).isSuccesful());
        // verify accepts the compound either directly or wrapped in a value.
        assertTrue(skeleton.verify(JLSCValue.of(good)).isSuccesful());

        JLSCCompound bad = good.looseClone();
        bad.put("iterations", "many");
        bad.put("deps", JLSCArray.of(dep, new JLSCCompound()));
        // Three faults are made at once, and the message reports each of them. So verification
        // collects every failure rather than stopping at the first.
        bad.put("salt", null);
        InspectionResult result = skeleton.verify(bad);
        assertFalse(result.isSuccesful());
        String message = result.getMessage(false);
        assertTrue(message.contains("\"iterations\"") && message.contains(Number.class.getName()), message);
        // A failing array element is reported with its index: 1 here, for the empty compound that
        // lacks id.
        assertTrue(message.contains("index 1") && message.contains("Missing value at \"id\""), message);
        assertTrue(message.contains("\"salt\""), message);
        // A value that is not a compound fails verification.
        assertFalse(skeleton.verify(JLSCValue.of("text")).isSuccesful());
    }

}
