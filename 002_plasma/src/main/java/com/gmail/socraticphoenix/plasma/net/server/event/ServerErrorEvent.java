/*
 * A server event that carries a Throwable, stored as given, which may be null, and returned by
 * getError.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.net.server.Server;

public class ServerErrorEvent extends ServerEvent {
    private Throwable error;

    public ServerErrorEvent(Server server, Throwable error) {
        super(server);
        this.error = error;
    }

    public Throwable getError() {
        return this.error;
    }
}
