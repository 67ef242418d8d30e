/*
 * Collects server handshake steps in order and builds a supplier that hands out a new stack on
 * each call, with the first step added on top. first() wraps a given handler in a ClientIdentity
 * step, next() adds a single step, and suite() appends a whole list.
 */
package com.gmail.socraticphoenix.plasma.net.handshake;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.packet.serverbound.ClientIdentity;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.Function;
import java.util.function.Supplier;

public class ServerHandshakeBuilder extends PlasmaObject {
    private List<ServerHandshake> handshakes = new ArrayList<>();

    /**
     * The wrapper stores the UUID from ClientIdentity on the handler thread before calling the
     * given handler, so later steps that read getUuid() depend on this step running first.
     */
    public ServerHandshakeBuilder first(Function<Pair<ClientHandlerThread, Packet>, HandshakeResult> handler) {
        this.next(ClientIdentity.class, pair -> {
            pair.getA().setUuid(pair.getB().getValue().getValueAs(ClientIdentity.class).get().getUuid());
            return handler.apply(pair);
        });
        return this;
    }

    public ServerHandshakeBuilder suite(List<ServerHandshake> handshakes) {
        this.handshakes.addAll(handshakes);
        return this;
    }

    public ServerHandshakeBuilder next(Class type, Function<Pair<ClientHandlerThread, Packet>, HandshakeResult> handler) {
        this.handshakes.add(new ServerHandshake(type, handler));
        return this;
    }

    public List<ServerHandshake> contents() {
        return PlasmaListUtil.looseClone(this.handshakes);
    }

    public Supplier<Stack<ServerHandshake>> build() {
        List<ServerHandshake> localized = PlasmaListUtil.looseClone(this.handshakes);
        return () -> {
            Stack<ServerHandshake> stack = new Stack<>();
            // Filled from the last index down so that index 0 ends on top of the stack and pop()
            // returns steps in insertion order.
            for (int i = localized.size() - 1; i >= 0; i--) {
                stack.push(localized.get(i));
            }

            return stack;
        };
    }
}
