/*
 * Collects client handshake steps in the order they are added and turns them into a supplier that
 * builds a fresh stack on each call. Each step is a packet class plus a handler: first() adds the
 * identity step, next() adds one step, and suite() appends a ready list. The stack is filled back
 * to front so the first step added sits on top.
 */
package com.gmail.socraticphoenix.plasma.net.handshake;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.packet.StartHandshakeIndication;
import com.gmail.socraticphoenix.plasma.net.packet.serverbound.ClientIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.Function;
import java.util.function.Supplier;

public class ClientHandshakeBuilder extends PlasmaObject {
    private List<ClientHandshake> handshakes = new ArrayList<>();

    /**
     * Adds a step for StartHandshakeIndication that answers with a ClientIdentity carrying the
     * client's UUID; call it before the other steps so it ends up on top.
     */
    public ClientHandshakeBuilder first() {
        this.next(StartHandshakeIndication.class, pair -> {
            pair.getA().queue(Packet.of(new ClientIdentity(pair.getA().getUuid())));
            return HandshakeResult.succesful();
        });
        return this;
    }

    public ClientHandshakeBuilder next(Class type, Function<Pair<Client, Packet>, HandshakeResult> handler) {
        this.handshakes.add(new ClientHandshake(type, handler));
        return this;
    }

    public ClientHandshakeBuilder suite(List<ClientHandshake> handshakes) {
        this.handshakes.addAll(handshakes);
        return this;
    }

    public List<ClientHandshake> contents() {
        return PlasmaListUtil.looseClone(this.handshakes);
    }

    public Supplier<Stack<ClientHandshake>> build() {
        List<ClientHandshake> localized = PlasmaListUtil.looseClone(this.handshakes);
        return () -> {
            Stack<ClientHandshake> stack = new Stack<>();
            // Pushing from the last index down leaves index 0 on top: with steps A, B, C added in
            // that order, pop() yields A, then B, then C.
            for (int i = localized.size() - 1; i >= 0; i--) {
                stack.push(localized.get(i));
            }

            return stack;
        };
    }
}
