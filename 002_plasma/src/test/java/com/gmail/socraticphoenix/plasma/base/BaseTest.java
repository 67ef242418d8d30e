/*
 * Tests the debugger's state-gated output and assertions, and the mutable holders that carry
 * values out of lambdas. The first test swaps System.out for a buffer to capture what the debugger
 * prints. It then checks which messages and equality checks took effect before any state was set,
 * under the strict state and under the none state.
 */
package com.gmail.socraticphoenix.plasma.base;

import com.gmail.socraticphoenix.plasma.base.container.CharContainer;
import com.gmail.socraticphoenix.plasma.base.container.Container;
import com.gmail.socraticphoenix.plasma.base.container.ShortContainer;
import com.gmail.socraticphoenix.plasma.base.debugger.DebuggerException;
import com.gmail.socraticphoenix.plasma.base.debugger.DebuggerState;
import com.gmail.socraticphoenix.plasma.base.debugger.PlasmaDebugger;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class BaseTest {

    @Test
    void debuggerChecksFollowState() {
        PlasmaDebugger debugger = new PlasmaDebugger();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, and the finally block puts
        // the real stream back even if a call throws.
        System.setOut(new PrintStream(captured, true));
        try {
            // Before setState is called, the strict check of unequal values neither throws nor
            // prints, and the strict message is dropped. Only the medium message shows up in the
            // expected output.
            debugger.strictEqual(1, 2);
            debugger.mediumMessage("medium ", 1);
            debugger.strictMessage("strict");
            debugger.setState(DebuggerState.STRICT);
            debugger.strictEqual("a", "a", "a");
            debugger.strictMessage("strict ", 2);
            debugger.setState(DebuggerState.NONE);
            debugger.mediumMessage("none");
        } finally {
            System.setOut(out);
        }
        // Each printed line starts with the class name, the debugger's hashCode and a colon.
        String prefix = "PlasmaDebugger@" + debugger.hashCode() + ": ";
        assertEquals(prefix + "medium 1" + System.lineSeparator() + prefix + "strict 2" + System.lineSeparator(), captured.toString());
        debugger.setState(DebuggerState.STRICT);
        // The failure message lists every compared argument in order, including the null.
        DebuggerException failure = assertThrows(DebuggerException.class, () -> debugger.strictEqual("a", "a", null));
        assertEquals("Assertion failure: Objects were not equal: [a, a, null]", failure.getMessage());
        // a null argument fails with the given message
        assertEquals("Assertion failure: missing", assertThrows(DebuggerException.class, () -> debugger.checkNotNull("missing", 1, null)).getMessage());
    }

    @Test
    void holdersCarryValuesOutOfLambdas() {
        Container<Throwable> error = new Container<>(null);
        Consumer<Throwable> sink = error::set;
        sink.accept(new IllegalStateException("x"));
        assertEquals("x", error.get().getMessage());
        CharContainer last = new CharContainer(' ');
        "abc".chars().forEach(c -> last.set((char) c));
        assertEquals('c', last.get());
        ShortContainer total = new ShortContainer((short) 0);
        IntStream.rangeClosed(1, 4).forEach(i -> total.set((short) (total.get() + i)));
        assertEquals(10, total.get());
    }

}
