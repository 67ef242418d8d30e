/*
 * Base for providers that fixes the service type at construction. It reports support only when
 * every named class resolves and the subclass's isSupported check passes; subclasses supply
 * provide and isSupported.
 */
package com.gmail.socraticphoenix.plasma.local.implementation.common;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.local.api.LocalProvider;

public abstract class AbstractProvider<T> extends PlasmaObject implements LocalProvider<T> {
    private Class<T> service;
    private String[] requiredClasses;

    public AbstractProvider(Class<T> service, String... requiredClasses) {
        this.service = service;
        this.requiredClasses = requiredClasses;
    }

    @Override
    public Class<? extends LocalProvider<T>> implementation() {
        // This is the runtime subclass, which LocalServices.getProvider matches against the
        // requested provider class.
        return (Class<? extends LocalProvider<T>>) this.getClass();
    }

    @Override
    public Class<T> service() {
        return this.service;
    }

    @Override
    public abstract T provide();

    @Override
    public boolean supported() {
        boolean bool = true;
        // The loop stops at the first missing class, and because && short-circuits, isSupported
        // runs only when all names resolve; with no names, isSupported alone decides.
        for (String clazz : this.requiredClasses) {
            if (!this.classExist(clazz)) {
                bool = false;
                break;
            }
        }
        return bool && isSupported();
    }

    protected abstract boolean isSupported();

    private boolean classExist(String name) {
        try {
            Primitives.resolveClass(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
