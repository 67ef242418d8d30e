/*
 * Gates debug output and equality assertions on a mutable DebuggerState, which starts at MEDIUM.
 * Messages go to standard output, prefixed with this instance's hash code so that lines from
 * separate debuggers can be told apart. Equality assertions only run under STRICT and throw
 * DebuggerException on failure, while the null check runs at every state.
 */
package com.gmail.socraticphoenix.plasma.base.debugger;

import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.Arrays;
import java.util.stream.Stream;

public class PlasmaDebugger {
    private DebuggerState state = DebuggerState.MEDIUM;

    public DebuggerState getState() {
        return this.state;
    }

    public void setState(DebuggerState state) {
        this.state = state;
    }

    /**
     * Compares each argument only with the one before it, so all must be equal for equals to hold
     * across the chain; zero or one argument always passes, and outside STRICT nothing is checked.
     */
    public void strictEqual(Object... objects) {
        if (this.strict()) {
            Object previous = null;

            for (int i = 0; i < objects.length; i++) {
                Object current = objects[i];
                if (i != 0) {
                    if (!this.areEqual(previous, current)) {
                        throw new DebuggerException("Objects were not equal: " + Arrays.deepToString(objects));
                    }
                }

                previous = current;
            }
        }
    }

    /**
     * Ignores the debugger state: it throws with the given message as soon as any argument is
     * null.
     */
    public void checkNotNull(String message, Object... objects) {
        if (Stream.of(objects).anyMatch(object -> object == null)) {
            throw new DebuggerException(message);
        }
    }

    public void strictMessage(Object... message) {
        if (this.strict()) {
            this.message(message);
        }
    }

    public void mediumMessage(Object... message) {
        if (this.medium()) {
            this.message(message);
        }
    }

    public void message(Object... message) {
        System.out.println(PlasmaStringUtil.join("PlasmaDebugger@", this.hashCode(), ": ", PlasmaStringUtil.join(message)));
    }

    /**
     * Levels are cumulative, so medium messages also print under STRICT.
     */
    private boolean medium() {
        return this.state == DebuggerState.MEDIUM || this.state == DebuggerState.STRICT;
    }

    private boolean none() {
        return this.state == DebuggerState.NONE || this.state == DebuggerState.MEDIUM || this.state == DebuggerState.STRICT;
    }

    private boolean strict() {
        return this.state == DebuggerState.STRICT;
    }

    /**
     * Null-safe equality: two nulls count as equal, and a null against a non-null is unequal
     * without calling equals.
     */
    private boolean areEqual(Object a, Object b) {
        return ((a == null && b == null) || (a != null && b != null && a.equals(b)));
    }

}
