/*
 * Describes a typed key-value store in which each Key fixes the value type for put, get,
 * getOrCreate and transform.
 */
package com.gmail.socraticphoenix.plasma.constant;

import java.util.Optional;
import java.util.function.Function;

public interface DataAcceptor {

    <T> void put(Key<T> key, T value);

    <T> void remove(Key<T> key);

    <T> Optional<T> get(Key<T> key);

    <T> T getOrCreate(Key<T> key);

    <T> T getOrCreate(Key<T> key, T def);

    boolean contains(Key key);

    <T> void transform(Key<T> key, Function<T, T> function);

}
