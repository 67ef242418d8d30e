/*
 * Checked exception that only passes a message to Exception.
 */
package com.gmail.socraticphoenix.plasma.tokens;

public class TokenizerException extends Exception {

    public TokenizerException(String message) {
        super(message);
    }

}
