/*
 * Event tied to one Server that listeners can cancel. The cancelled flag starts false and changes
 * only through setCancelled. EventManager reads that flag to skip listeners marked ignoreCanceled.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.net.server.Server;
import com.gmail.socraticphoenix.plasma.reflection.event.CancellableEvent;

public class ServerEvent extends PlasmaObject implements CancellableEvent {
    private Server server;
    private boolean cancelled;

    public ServerEvent(Server server) {
        this.server = server;
    }

    public Server getServer() {
        return this.server;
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
