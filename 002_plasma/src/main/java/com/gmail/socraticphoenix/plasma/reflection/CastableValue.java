/*
 * Wraps one arbitrary object, set once by the constructor or by of, and reads it back as a
 * requested type. A value that does not fit gives an empty Optional instead of an exception. Every
 * typed getter passes its boxed class to getValueAs, which does the check and the conversion
 * through PlasmaReflectionUtil.
 */
package com.gmail.socraticphoenix.plasma.reflection;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.reflection.util.PlasmaReflectionUtil;

import java.util.Optional;

public class CastableValue extends PlasmaObject {
    private Object value;

    public CastableValue(Object value) {
        this.value = value;
    }

    /**
     * This is empty both when no value was given and when null was given; isNull reports the same
     * case as a boolean.
     */
    public Optional<Object> getValue() {
        return Optional.ofNullable(this.value);
    }

    public boolean isNull() {
        return this.value == null;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getValueAs(Class<T> tClass) {
        // The cast runs only after the instance check passes. ofNullable turns a null cast result
        // into empty, so an empty result means either no match or null.
        if(PlasmaReflectionUtil.deepIsInstance(tClass, this.value)) {
            return Optional.ofNullable(PlasmaReflectionUtil.deepCast(tClass, this.value));
        }
        return Optional.empty();
    }

    public Optional<String> getAsString() {
        return this.getValueAs(String.class);
    }

    public Optional<Number> getAsNumber() {
        return this.getValueAs(Number.class);
    }

    public Optional<Double> getAsDouble() {
        return this.getValueAs(Double.class);
    }

    public Optional<Float> getAsFloat() {
        return this.getValueAs(Float.class);
    }

    public Optional<Long> getAsLong() {
        return this.getValueAs(Long.class);
    }

    public Optional<Integer> getAsInteger() {
        return this.getValueAs(Integer.class);
    }

    public Optional<Short> getAsShort() {
        return this.getValueAs(Short.class);
    }

    public Optional<Byte> getAsByte() {
        return this.getValueAs(Byte.class);
    }

    public Optional<Boolean> getAsBoolean() {
        return this.getValueAs(Boolean.class);
    }

    public static CastableValue of(Object e) {
        return new CastableValue(e);
    }

}
