package com.gmail.socraticphoenix.plasma.function;

/**
 * A function that returns a value
 *
 * @param <T> The output type
 */
@FunctionalInterface
public interface ValueCreator<T> {

    /**
     * Create the value
     *
     * @return The value
     */
    T create();

}
