/*
 * Checks that attemptCall applies a function only to arguments of the given class and passes any
 * other argument, null included, through unchanged, or to the fallback function when one is given.
 */
package com.gmail.socraticphoenix.plasma.function;

import org.junit.jupiter.api.Test;

import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class PlasmaLambdaUtilTest {

    @Test
    void attemptCallAppliesOnlyToItsType() {
        Function<Object, Object> upper = PlasmaLambdaUtil.attemptCall(String::toUpperCase, String.class);
        assertEquals("AB", upper.apply("ab"));
        assertEquals(3, upper.apply(3));
        assertNull(upper.apply(null));
        Function<Object, Object> doubled = PlasmaLambdaUtil.attemptCall((Integer i) -> i * 2, o -> "not a number: " + o, Integer.class);
        assertEquals(8, doubled.apply(4));
        assertEquals("not a number: x", doubled.apply("x"));
    }

}
