/*
 * Base for casters that convert from one fixed origin class to one fixed target class, leaving the
 * conversion itself to subclasses.
 */
package com.gmail.socraticphoenix.plasma.reflection.util;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

public abstract class AbstractCaster<A, B> extends PlasmaObject implements Caster {
    private Class origin;
    private Class target;

    public AbstractCaster(Class<A> origin, Class<B> target) {
        this.origin = origin;
        this.target = target;
    }

    @Override
    public abstract Object cast(Object object, Class clazz);

    @Override
    public boolean canCast(Object object, Class target) {
        // Example: origin Integer and target Long accepts an Integer when Number is requested,
        // because Number is assignable from Long.
        return this.origin.isInstance(object) && target.isAssignableFrom(this.target);
    }

}
