/*
 * Wraps a single short in a mutable holder; set replaces the value and get returns it.
 */
package com.gmail.socraticphoenix.plasma.base.container;

public class ShortContainer {
    private short value;

    public ShortContainer(short value) {
        this.value = value;
    }

    public void set(short value) {
        this.value = value;
    }

    public short get() {
        return this.value;
    }

}
