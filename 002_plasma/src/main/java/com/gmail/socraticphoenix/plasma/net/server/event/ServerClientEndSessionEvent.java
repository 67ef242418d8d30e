/*
 * An event tied to one client handler thread that also carries the EndSessionIndication packet it
 * was built with, stored unchanged and returned by getPacket without any null check.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.net.packet.EndSessionIndication;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

public class ServerClientEndSessionEvent extends ServerClientHandlerEvent {
    private EndSessionIndication packet;

    public ServerClientEndSessionEvent(ClientHandlerThread clientHandlerThread, EndSessionIndication packet) {
        super(clientHandlerThread);
        this.packet = packet;
    }

    public EndSessionIndication getPacket() {
        return this.packet;
    }
}
