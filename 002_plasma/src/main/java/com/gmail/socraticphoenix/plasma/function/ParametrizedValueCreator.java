package com.gmail.socraticphoenix.plasma.function;

/**
 * A function that takes one argument and returns a value
 *
 * @param <T> The output type
 * @param <A> The first argument type
 */
@FunctionalInterface
public interface ParametrizedValueCreator<T, A> {

    /**
     * Create the value
     *
     * @param a The first argument
     * @return The value
     */
    T create(A a);

}
