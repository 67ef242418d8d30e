/*
 * Pairs a packet class with the server-side handler for that step of a handshake. The handler gets
 * the ClientHandlerThread serving the connection together with the incoming packet, and returns a
 * HandshakeResult.
 */
package com.gmail.socraticphoenix.plasma.net.handshake;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

import java.util.function.Function;

public class ServerHandshake extends PlasmaObject {
    private Class type;
    private Function<Pair<ClientHandlerThread, Packet>, HandshakeResult> handler;


    public ServerHandshake(Class type, Function<Pair<ClientHandlerThread, Packet>, HandshakeResult> handler) {
        this.type = type;
        this.handler = handler;
    }

    public Class getType() {
        return type;
    }

    public Function<Pair<ClientHandlerThread, Packet>, HandshakeResult> getHandler() {
        return handler;
    }

}
