/*
 * An event tied to one client handler thread that carries a packet plus a handshake flag. The
 * constructor takes the packet first, then the flag, then the thread, which is a different order
 * from its parent's constructor.
 */
package com.gmail.socraticphoenix.plasma.net.server.event;

import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

public class ServerReceivedPacketEvent extends ServerClientHandlerEvent {
    private boolean handshakeCompleted;
    private Packet packet;

    public ServerReceivedPacketEvent(Packet packet, boolean handshakeCompleted, ClientHandlerThread clientHandlerThread) {
        super(clientHandlerThread);
        this.packet = packet;
        this.handshakeCompleted = handshakeCompleted;
    }

    public boolean isHandshakeCompleted() {
        return this.handshakeCompleted;
    }

    public Packet getPacket() {
        return this.packet;
    }
}
