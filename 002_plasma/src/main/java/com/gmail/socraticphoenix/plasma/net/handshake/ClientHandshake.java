/*
 * Pairs a packet class with the client-side handler that runs for that step of a handshake; both
 * are fixed at construction and only read afterwards.
 */
package com.gmail.socraticphoenix.plasma.net.handshake;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;

import java.util.function.Function;

public class ClientHandshake extends PlasmaObject {
    private Class type;
    /**
     * Receives the client together with the incoming packet and returns whether this step passed.
     */
    private Function<Pair<Client, Packet>, HandshakeResult> handler;


    public ClientHandshake(Class type, Function<Pair<Client, Packet>, HandshakeResult> handler) {
        this.type = type;
        this.handler = handler;
    }

    public Class getType() {
        return type;
    }

    public Function<Pair<Client, Packet>, HandshakeResult> getHandler() {
        return handler;
    }

}
