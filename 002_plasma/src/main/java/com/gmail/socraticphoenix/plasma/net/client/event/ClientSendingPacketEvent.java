/*
 * Fired for each queued packet just before it is written; cancelling it drops the packet without
 * sending it.
 */
package com.gmail.socraticphoenix.plasma.net.client.event;

import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.ClientThread;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;

public class ClientSendingPacketEvent extends ClientEvent {
    private Packet packet;

    public ClientSendingPacketEvent(Packet packet, Client client, ClientThread thread) {
        super(client, thread);
        this.packet = packet;
    }

    public Packet getPacket() {
        return this.packet;
    }

}
