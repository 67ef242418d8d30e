/*
 * Fired when the connection thread's run loop catches a failure and the ERROR indication could be
 * written; it carries that Throwable, and its cancelled flag is never read.
 */
package com.gmail.socraticphoenix.plasma.net.client.event;

import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.ClientThread;

public class ClientErrorEvent extends ClientEvent {
    private Throwable error;

    public ClientErrorEvent(Client client, ClientThread thread, Throwable error) {
        super(client, thread);
        this.error = error;
    }

    public Throwable getError() {
        return this.error;
    }

}
