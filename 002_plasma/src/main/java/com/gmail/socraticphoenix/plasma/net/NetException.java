/*
 * Unchecked exception, so callers need not declare it. It takes a message and, optionally, a
 * cause.
 */
package com.gmail.socraticphoenix.plasma.net;

public class NetException extends RuntimeException {

    public NetException(String message) {
        super(message);
    }

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }

}
