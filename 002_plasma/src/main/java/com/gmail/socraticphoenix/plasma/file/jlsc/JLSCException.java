package com.gmail.socraticphoenix.plasma.file.jlsc;

/**
 * Thrown when a JLSC value cannot be read, written, converted or serialized.
 */
public class JLSCException extends Exception {

    public JLSCException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public JLSCException(String message, Throwable cause) {
        super(message, cause);
    }

}
