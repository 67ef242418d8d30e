/*
 * The base for events about one client handler thread. The constructor hands the thread's
 * getServer() result to ServerEvent, so a null thread throws NullPointerException there.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

public class ServerClientHandlerEvent extends ServerEvent {
    private ClientHandlerThread clientHandlerThread;

    public ServerClientHandlerEvent(ClientHandlerThread clientHandlerThread) {
        super(clientHandlerThread.getServer());
        this.clientHandlerThread = clientHandlerThread;
    }

    public ClientHandlerThread getClientHandlerThread() {
        return this.clientHandlerThread;
    }
}
