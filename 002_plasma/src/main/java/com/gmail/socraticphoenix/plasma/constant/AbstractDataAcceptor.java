/*
 * Stores values in a map under each key's name, so two keys with the same name share one slot. get
 * casts the stored object to the key's type without a runtime check. getOrCreate fills an absent
 * slot with a default, and transform runs getOrCreate, then the function, then put.
 */
package com.gmail.socraticphoenix.plasma.constant;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

@Serializable
public class AbstractDataAcceptor extends PlasmaObject implements DataAcceptor {
    @Serialize(name = "data")
    private Map<String, Object> values;

    @SerializationConstructor()
    public AbstractDataAcceptor() {
        this.values = new HashMap<>();
    }

    @Override
    public <T> void put(Key<T> key, T value) {
        values.put(key.getName(), value);
    }

    @Override
    public <T> void remove(Key<T> key) {
        values.remove(key.getName());
    }

    @Override
    public <T> Optional<T> get(Key<T> key) {
        return Optional.ofNullable((T) values.get(key.getName()));
    }

    @Override
    public <T> T getOrCreate(Key<T> key) {
        return getOrCreate(key, key.getDefault());
    }

    @Override
    public <T> T getOrCreate(Key<T> key, T def) {
        // A slot holding null counts as absent, because get wraps it with Optional.ofNullable, so
        // getOrCreate overwrites it with the default.
        if (contains(key)) {
            return get(key).get();
        } else {
            put(key, def);
            return def;
        }
    }

    @Override
    public boolean contains(Key key) {
        return this.get(key).isPresent();
    }

    @Override
    public <T> void transform(Key<T> key, Function<T, T> function) {
        // A missing value is stored as the key's default first, so the function sees that default
        // rather than an empty slot.
        T value = getOrCreate(key);
        value = function.apply(value);
        put(key, value);
    }

}
