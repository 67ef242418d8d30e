/*
 * Stores JLSC pairs by key in insertion order and offers typed reads that return Optionals instead
 * of failing. Plain puts wrap objects through JLSCValue.of and keep the comments of any pair they
 * replace. Query-based get and set hand the compound to a JLSCQuery. Iteration, equality and
 * hashing all work on an in-order snapshot of the pairs, and toString renders the compound as JLSC
 * text through JLSCWriter.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCPair;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * An ordered map of keys to {@link JLSCValue}s, iterated as {@link JLSCPair}s in insertion order.
 */
public class JLSCCompound extends PlasmaObject implements Iterable<JLSCPair> {
    /**
     * Keyed by each pair's own key, so a key appears at most once and its pair stays in the place
     * where the key was first added.
     */
    private Map<String, JLSCPair> values;

    public JLSCCompound() {
        this.values = new LinkedHashMap<>();
    }

    public int size() {
        return this.values.size();
    }

    /**
     * @return A copy holding copies of nested compounds and arrays and the same other values
     */
    public JLSCCompound looseClone() {
        JLSCCompound compound = new JLSCCompound();
        for (JLSCPair pair : this) {
            JLSCValue value = pair.getValue();
            // Compounds and arrays are copied recursively, so editing a nested structure in the
            // clone leaves the original alone; strings, numbers and other values are shared
            // between both.
            if (value.getAsCompound().isPresent()) {
                value = JLSCValue.of(value.getAsCompound().get().looseClone());
            } else if (value.getAsArray().isPresent()) {
                value = JLSCValue.of(value.getAsArray().get().looseClone());
            }
            JLSCPair clone = new JLSCPair(pair.getKey(), value);
            // The clone gets its own comment list holding the same comments as the original pair.
            clone.getComments().addAll(pair.getComments());
            compound.put(clone);
        }
        return compound;
    }

    /**
     * Puts the pair, replacing any pair with the same key in its place
     */
    public void put(JLSCPair pair) {
        // Replacing a key keeps its first position, since a LinkedHashMap does not reorder on
        // re-insertion.
        this.values.put(pair.getKey(), pair);
    }

    /**
     * Puts the object, converted by {@link JLSCValue#of(Object)}, at the key; a replaced pair's
     * comments are kept
     */
    public void put(String key, Object value) {
        JLSCPair pair = new JLSCPair(key, JLSCValue.of(value));
        // Without this step, overwriting a value would drop the comments written above that key.
        if (this.values.containsKey(key)) {
            pair.getComments().addAll(this.values.get(key).getComments());
        }
        this.put(pair);
    }

    public Optional<JLSCValue> get(String key) {
        // Empty both when the key is missing and when no pair is stored for it.
        return Optional.ofNullable(this.values.get(key)).map(JLSCPair::getValue);
    }

    public Optional<JLSCValue> get(JLSCQuery query) {
        // The query walks the compound and finds the value; this method only delegates.
        return query.query(this);
    }

    public boolean set(JLSCQuery query, JLSCValue value) {
        return query.set(this, value);
    }

    public <T> Optional<T> getValueAs(String key, Class<T> type) {
        // Empty when the key is missing or when the value cannot be read as the requested type, so
        // callers cannot tell the two cases apart.
        return this.get(key).flatMap(value -> value.getValueAs(type));
    }

    public Optional<Object> getAsObject(String key) {
        return this.getValueAs(key, Object.class);
    }

    public Optional<String> getAsString(String key) {
        return this.getValueAs(key, String.class);
    }

    public Optional<Number> getAsNumber(String key) {
        return this.getValueAs(key, Number.class);
    }

    public Optional<Long> getAsLong(String key) {
        return this.getValueAs(key, Long.class);
    }

    public Optional<Boolean> getAsBoolean(String key) {
        return this.getValueAs(key, Boolean.class);
    }

    public Optional<JLSCArray> getAsArray(String key) {
        return this.getValueAs(key, JLSCArray.class);
    }

    public Optional<JLSCCompound> getAsCompound(String key) {
        return this.getValueAs(key, JLSCCompound.class);
    }

    @Override
    public Iterator<JLSCPair> iterator() {
        // Iterates a copy, so pairs can be put into the compound during iteration without a
        // ConcurrentModificationException, though the loop will not see them.
        return new ArrayList<>(this.values.values()).iterator();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the pairs as ordered lists, so two compounds with the same pairs added in a
        // different order are not equal.
        return o instanceof JLSCCompound && new ArrayList<>(this.values.values()).equals(new ArrayList<>(((JLSCCompound) o).values.values()));
    }

    @Override
    public int hashCode() {
        // Hashes the same ordered list as equals, so equal compounds always hash alike.
        return new ArrayList<>(this.values.values()).hashCode();
    }

    @Override
    public String toString() {
        // On a write failure the stack trace is printed and an empty string is returned, so
        // toString never throws.
        try {
            return JLSCWriter.write(this);
        } catch (JLSCException e) {
            e.printStackTrace();
        }
        return "";
    }

}
