/*
 * Fired when the session ends, whether the end indication came from the server or was built
 * locally for a failed handshake or a normal finish; getPacket returns that indication.
 */
package com.gmail.socraticphoenix.plasma.net.client.event;

import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.ClientThread;
import com.gmail.socraticphoenix.plasma.net.packet.EndSessionIndication;

public class ClientServerEndSessionEvent extends ClientEvent {
    private EndSessionIndication packet;

    public ClientServerEndSessionEvent(Client client, ClientThread thread, EndSessionIndication packet) {
        super(client, thread);
        this.packet = packet;
    }

    public EndSessionIndication getPacket() {
        return this.packet;
    }

}
