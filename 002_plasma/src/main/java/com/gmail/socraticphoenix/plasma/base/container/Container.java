package com.gmail.socraticphoenix.plasma.base.container;

/**
 * Mutable holder for a single value, so a lambda or callee can write back a value the caller then
 * reads.
 */
public class Container<T> {
    /**
     * May be null; neither the constructor nor set checks it.
     */
    private T value;

    public Container(T value) {
        this.value = value;
    }

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return this.value;
    }

}
