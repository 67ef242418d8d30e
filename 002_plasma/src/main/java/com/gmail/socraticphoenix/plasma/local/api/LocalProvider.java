/*
 * A source of one service object, with its own class, service type and a support check.
 */
package com.gmail.socraticphoenix.plasma.local.api;

public interface LocalProvider<T> {

    Class<? extends LocalProvider<T>> implementation();

    Class<T> service();

    T provide();

    boolean supported();

}
