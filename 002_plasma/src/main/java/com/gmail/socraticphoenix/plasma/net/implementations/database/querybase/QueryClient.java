/*
 * Client side of a remote data store: reads, writes and appends become packets queued on a wrapped
 * Client. Reads are asynchronous: query stores a callback under a fresh random id, and the
 * Listener registered on the client's event manager matches each incoming DataResult by that id,
 * runs the callback once and drops it. Writes and appends are fire-and-forget with no reply. The
 * other methods just forward to the wrapped Client.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.database.querybase;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.net.handshake.ClientHandshake;
import com.gmail.socraticphoenix.plasma.net.implementations.ClientWrapper;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataAdd;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataRequest;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataResult;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataSet;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.reflection.event.BaseEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.EventListener;
import com.gmail.socraticphoenix.plasma.reflection.event.EventManager;

import java.util.Map;
import java.util.Optional;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class QueryClient extends PlasmaObject implements ClientWrapper {
    private Client client;

    /**
     * Callbacks still waiting for a reply, keyed by request id; a concurrent map because query
     * callers and the packet listener may touch it from different threads.
     */
    private Map<UUID, Consumer<Optional<JLSCValue>>> actionCache;

    public QueryClient(Client client) {
        this.client = client;
        this.client.getEventManager().registerListener(new Listener());
        this.actionCache = new ConcurrentHashMap<>();
    }

    public QueryClient(int port, String host, Protocol protocol, Supplier<Stack<ClientHandshake>> handshakeMaker) {
        // The wrapped client gets a fresh random UUID as its identity; start is not called here,
        // so the caller must call it.
        this(new Client(UUID.randomUUID(), port, host, protocol, handshakeMaker));
    }

    public void query(JLSCQuery pathToValue, Consumer<Optional<JLSCValue>> action) {
        UUID id = UUID.randomUUID();
        // The callback is stored before the packet is queued, so even a very fast reply finds its
        // entry.
        this.actionCache.put(id, action);
        this.client.queue(Packet.of(new DataRequest(pathToValue, id)));
    }

    /**
     * No id and no reply: the caller never learns whether the write was applied.
     */
    public void set(JLSCQuery pathToValue, Object value) {
        this.client.queue(Packet.of(new DataSet(pathToValue, value)));
    }

    public void add(JLSCQuery pathToArray, Object value) {
        this.client.queue(Packet.of(new DataAdd(pathToArray, value)));
    }

    @Override
    public Client getClient() {
        return this.client;
    }

    public UUID getUuid() {
        return this.client.getUuid();
    }

    public void queue(Packet packet) {
        this.client.queue(packet);
    }

    public String getTargetHost() {
        return this.client.getTargetHost();
    }

    public void start() {
        this.client.start();
    }

    public EventManager<BaseEvent> getEventManager() {
        return this.client.getEventManager();
    }

    @Override
    public void close() {
        this.client.close();
    }

    public int getTargetPort() {
        return this.client.getTargetPort();
    }


    private class Listener {

        @EventListener(ignoreCanceled = true)
        public void onReceive(ClientReceivedPacketEvent ev) {
            // Packets are told apart by the class name carried as their type; anything other than
            // a DataResult is ignored here.
            if (ev.getPacket().getType().equals(DataResult.class.getName())) {
                DataResult result = ev.getPacket().getValue().getValueAs(DataResult.class).get();
                // Results with an unknown id, such as a second reply for an id already handled,
                // are dropped silently.
                if (QueryClient.this.actionCache.containsKey(result.getId())) {
                    QueryClient.this.actionCache.get(result.getId()).accept(result.getResult());
                    // Removed only after the callback returns, so a callback that throws leaves
                    // its entry in the map.
                    QueryClient.this.actionCache.remove(result.getId());
                }
            }

        }

    }

}
