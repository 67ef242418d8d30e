/*
 * Makes a constant whose ValueCreator supplies defaults; getDefault calls create on every request.
 */
package com.gmail.socraticphoenix.plasma.constant;

import com.gmail.socraticphoenix.plasma.function.ValueCreator;

public class Key<T> extends Constant {
    private ValueCreator<T> def;

    public Key(String name, ValueCreator<T> def) {
        super(name);
        this.def = def;
    }

    public T getDefault() {
        return this.def.create();
    }
}
