/*
 * Checked exception that carries only a message and has no cause constructor.
 */
package com.gmail.socraticphoenix.plasma.local;

public class LocalProviderException extends Exception {

    public LocalProviderException(String message) {
        super(message);
    }

}
