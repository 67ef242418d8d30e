/*
 * Outcome of one handshake step: a pass/fail flag plus a message. Build it with succesful(), which
 * always carries the text "Succesful", or with error(), which carries the caller's message.
 */
package com.gmail.socraticphoenix.plasma.net.handshake;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

public class HandshakeResult extends PlasmaObject {
    private boolean succesful;
    private String message;

    public HandshakeResult(boolean succesful, String message) {
        this.succesful = succesful;
        this.message = message;
    }

    public boolean isSuccesful() {
        return succesful;
    }

    public String getMessage() {
        return message;
    }

    public static HandshakeResult succesful() {
        return new HandshakeResult(true, "Succesful");
    }

    public static HandshakeResult error(String message) {
        return new HandshakeResult(false, message);
    }
}
