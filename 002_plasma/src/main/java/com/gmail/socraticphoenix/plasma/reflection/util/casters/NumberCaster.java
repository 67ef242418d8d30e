/*
 * Converts a Number to one of the six numeric wrapper classes with Java's primitive narrowing and
 * widening rules. canCast accepts the same six classes that cast handles.
 */
package com.gmail.socraticphoenix.plasma.reflection.util.casters;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.reflection.util.Caster;

/**
 * Converts any Number to another primitive Number wrapper, narrowing as a primitive cast would.
 */
public class NumberCaster extends PlasmaObject implements Caster {

    @Override
    public Object cast(Object object, Class clazz) {
        // An unchecked cast: a non-Number throws ClassCastException here, so callers ask canCast
        // first.
        Number number = (Number) object;
        // Compared by identity with wrapper classes, so primitive classes such as int.class fall
        // through to the exception. Narrowing wraps or truncates: 300 to Byte gives 44, and 1.9 to
        // Integer gives 1.
        if (clazz == Byte.class) {
            return number.byteValue();
        } else if (clazz == Short.class) {
            return number.shortValue();
        } else if (clazz == Integer.class) {
            return number.intValue();
        } else if (clazz == Long.class) {
            return number.longValue();
        } else if (clazz == Float.class) {
            return number.floatValue();
        } else if (clazz == Double.class) {
            return number.doubleValue();
        }
        throw new ClassCastException("Cannot cast " + object + " to " + clazz.getName());
    }

    @Override
    public boolean canCast(Object object, Class clazz) {
        return object instanceof Number && (clazz == Byte.class || clazz == Short.class || clazz == Integer.class || clazz == Long.class
                || clazz == Float.class || clazz == Double.class);
    }

}
