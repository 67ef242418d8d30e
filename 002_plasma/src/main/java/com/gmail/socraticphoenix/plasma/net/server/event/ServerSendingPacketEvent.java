/*
 * An event tied to one client handler thread that carries a packet, kept in a field named sent and
 * returned unchanged by getPacket.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

public class ServerSendingPacketEvent extends ServerClientHandlerEvent {
    private Packet sent;

    public ServerSendingPacketEvent(Packet packet, ClientHandlerThread clientHandlerThread) {
        super(clientHandlerThread);
        this.sent = packet;
    }

    public Packet getPacket() {
        return this.sent;
    }
}
