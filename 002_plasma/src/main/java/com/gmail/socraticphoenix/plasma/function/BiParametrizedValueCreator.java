package com.gmail.socraticphoenix.plasma.function;

/**
 * A function that takes two argument and returns a value
 *
 * @param <T> The output type
 * @param <A> The first argument type
 * @param <B> The second argument type
 */
@FunctionalInterface
public interface BiParametrizedValueCreator<T, A, B> {

    /**
     * Create the value
     *
     * @param a The first argument
     * @param b The second argument
     * @return The value
     */
    T create(A a, B b);

}
