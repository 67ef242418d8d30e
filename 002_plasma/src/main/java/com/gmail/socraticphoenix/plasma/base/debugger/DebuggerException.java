/*
 * Unchecked exception whose message always starts with "Assertion failure: ".
 */
package com.gmail.socraticphoenix.plasma.base.debugger;

public class DebuggerException extends RuntimeException {

    public DebuggerException(String message) {
        super("Assertion failure: " + message);
    }

}
