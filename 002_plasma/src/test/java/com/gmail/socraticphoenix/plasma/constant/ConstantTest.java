/*
 * Tests named constants: keys that store typed data in a data acceptor with a supplied default,
 * and a registry looked up by name and class through static methods. Reusing a name throws, so
 * each test uses its own name prefix.
 */
package com.gmail.socraticphoenix.plasma.constant;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class ConstantTest {

    static class Color extends Constant {
        Color(String name) {
            super(name);
        }
    }

    @Test
    void keysStoreTypedDataInAnAcceptor() {
        Key<List<String>> names = new Key<>("constant.test.names", ArrayList::new);
        Key<Integer> count = new Key<>("constant.test.count", () -> 0);
        AbstractDataAcceptor acceptor = new AbstractDataAcceptor();

        assertFalse(acceptor.contains(names));
        acceptor.getOrCreate(names).add("a");
        acceptor.getOrCreate(names).add("b");
        assertEquals(List.of("a", "b"), acceptor.get(names).get());
        // transform starts from the key's default of 0, so 0 + 5 gives 5 and then 5 * 2 gives 10.
        acceptor.transform(count, i -> i + 5);
        acceptor.transform(count, i -> i * 2);
        assertEquals(Optional.of(10), acceptor.get(count));
        acceptor.remove(count);
        // After remove, getOrCreate with an explicit fallback returns 7 rather than the key's
        // default of 0.
        assertEquals(7, acceptor.getOrCreate(count, 7));
        // every key hands out a fresh default
        assertNotSame(names.getDefault(), names.getDefault());

        assertEquals(Optional.of(names), Constant.query("constant.test.names", Key.class));
        assertTrue(Constant.contains("constant.test.count", Constant.class));
        assertThrows(IllegalStateException.class, () -> new Key<>("constant.test.count", () -> 1));
    }

    @Test
    void constantsAreQueriedByClass() {
        Color red = new Color("constant.test.red");
        Color blue = new Color("constant.test.blue");
        assertEquals(Optional.of(red), Constant.query("constant.test.red", Color.class));
        // A query must match both the name and the class, and the red constant is not a Key.
        assertEquals(Optional.empty(), Constant.query("constant.test.red", Key.class));
        // values lists a class's constants in creation order.
        assertEquals(List.of(red, blue), Constant.values(Color.class).get());
        assertEquals("constant.test.blue", blue.getName());
    }

}
