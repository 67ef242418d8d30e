/*
 * Fired for each packet the connection thread reads. handshakeCompleted records whether every
 * handshake step was done before this packet arrived, and cancelling the event skips the handshake
 * and end-session handling for it.
 */
package com.gmail.socraticphoenix.plasma.net.client.event;

import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.ClientThread;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;

public class ClientReceivedPacketEvent extends ClientEvent {
    private Packet packet;
    private boolean handshakeCompleted;

    public ClientReceivedPacketEvent(Packet packet, Client client, ClientThread thread, boolean handshakeCompleted) {
        super(client, thread);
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
