/*
 * Wraps a single char in a mutable holder; set replaces the value and get returns it.
 */
package com.gmail.socraticphoenix.plasma.base.container;

public class CharContainer {
    private char value;

    public CharContainer(char value) {
        this.value = value;
    }

    public void set(char value) {
        this.value = value;
    }

    public char get() {
        return this.value;
    }

}
