package com.gmail.socraticphoenix.plasma.function;

import java.util.function.Function;

/**
 * Utility to help with lambda calls where the result isn't known for the type
 *
 */
public class PlasmaLambdaUtil {

    /**
     * Attempts to pass the given object to the given function, if it is not of the correct type, the function falls back to the given alternative function
     *
     * @param function The given function to attempt to call
     * @param alternative The function to fall back to if object isn't of the correct type
     * @param type The type the given object must be
     * @param <T> The expected object type
     * @return The resultant function
     */
    public static <T> Function<Object, Object> attemptCall(Function<T, T> function, Function<Object, Object> alternative, Class<T> type) {
        // Values that are not instances of type go to alternative unchanged, so the result can
        // take any object, including null, which isInstance rejects.
        return o -> {
            if(type.isInstance(o)) {
                // This cast is unchecked, but isInstance has just confirmed the type.
                return function.apply((T) o);
            } else {
                return alternative.apply(o);
            }
        };
    }

    /**
     * Attempts to pass the given object to the given function, if it is not of the correct type, the function returns the given object
     *
     * @param function The given function to attempt to call
     * @param type The type the given object must be
     * @param <T> The expected object type
     * @return The resultant function
     */
    public static <T> Function<Object, Object> attemptCall(Function<T, T> function, Class<T> type) {
        // Identity as the fallback hands back values of the wrong type as they are.
        return attemptCall(function, Function.identity(), type);
    }

}
