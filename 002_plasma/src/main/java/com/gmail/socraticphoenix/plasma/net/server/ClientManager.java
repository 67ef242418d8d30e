/*
 * Keeps the live client handler threads and fans packets out to them: to every client, to those
 * whose UUID is listed, or to all the others. Every method locks this manager, so adding, removing
 * and sending never interleave. ListenerThread adds the handlers, and each handler removes itself
 * when its run ends.
 */
package com.gmail.socraticphoenix.plasma.net.server;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaIdentityList;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

public class ClientManager extends PlasmaObject {
    private List<ClientHandlerThread> clients;

    public ClientManager() {
        this.clients = new PlasmaIdentityList<>();
    }

    public synchronized void addClient(ClientHandlerThread thread) {
        this.clients.add(thread);
    }

    public synchronized void removeClient(ClientHandlerThread thread) {
        this.clients.remove(thread);
    }

    public synchronized void queue(Packet packet) {
        clients.forEach((c) -> c.queue(packet));
    }

    /**
     * A client whose UUID is still null never matches, so queueFor skips it and queueNotFor
     * includes it.
     */
    public synchronized void queueFor(Packet packet, UUID... clients) {
        this.clients.stream().filter((c) -> this.contains(c.getUuid(), clients)).forEach((c) -> c.queue(packet));
    }

    public synchronized void queueNotFor(Packet packet, UUID... clients) {
        this.clients.stream().filter((c) -> !this.contains(c.getUuid(), clients)).forEach((c) -> c.queue(packet));
    }

    public synchronized Optional<ClientHandlerThread> getClient(UUID client) {
        return this.clients.stream().filter((c) -> client.equals(c.getUuid())).findFirst();
    }

    /**
     * Only asks each handler to stop; the handlers leave the list themselves when their run
     * finishes.
     */
    public synchronized void closeAll() {
        this.clients.forEach(ClientHandlerThread::close);
    }

    private <T> boolean contains(T obj, T... objs) {
        return Stream.of(objs).filter((t) -> t.equals(obj)).findFirst().isPresent();
    }

}
