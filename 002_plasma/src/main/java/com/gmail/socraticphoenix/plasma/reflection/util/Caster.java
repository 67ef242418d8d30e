/*
 * Contract for the conversions deepCast tries after a direct cast fails.
 */
package com.gmail.socraticphoenix.plasma.reflection.util;

public interface Caster {
    Object cast(Object object, Class clazz);
    boolean canCast(Object object, Class clazz);
}
