package com.gmail.socraticphoenix.plasma.base.debugger;

/**
 * Levels are cumulative: STRICT enables everything MEDIUM does, plus equality assertions.
 */
public enum DebuggerState {

    /**
     * No debug messages
     */
    NONE,

    /**
     * Enables medium-level messages
     */
    MEDIUM,

    /**
     * Enables equality assertions and all messages
     */
    STRICT;

}
