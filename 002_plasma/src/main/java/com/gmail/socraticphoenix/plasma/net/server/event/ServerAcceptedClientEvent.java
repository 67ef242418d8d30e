/*
 * An event that carries one client handler thread and its server, adding no fields of its own.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

public class ServerAcceptedClientEvent extends ServerClientHandlerEvent {

    public ServerAcceptedClientEvent(ClientHandlerThread clientHandlerThread) {
        super(clientHandlerThread);
    }

}
