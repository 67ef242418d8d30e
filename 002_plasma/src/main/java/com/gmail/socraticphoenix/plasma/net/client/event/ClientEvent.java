/*
 * Base for the client connection events, holding the client, its connection thread and a cancelled
 * flag that starts false. ClientThread reads the flag only after firing a sending or received
 * packet event, and then skips the write or the packet's handling.
 */
package com.gmail.socraticphoenix.plasma.net.client.event;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.ClientThread;
import com.gmail.socraticphoenix.plasma.reflection.event.CancellableEvent;

public class ClientEvent extends PlasmaObject implements CancellableEvent {
    private Client client;
    private ClientThread thread;
    private boolean cancelled;

    public ClientEvent(Client client, ClientThread thread) {
        this.client = client;
        this.thread = thread;
    }

    public Client getClient() {
        return this.client;
    }

    public ClientThread getThread() {
        return this.thread;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

}
