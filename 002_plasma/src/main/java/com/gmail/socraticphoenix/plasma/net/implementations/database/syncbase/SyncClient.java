/*
 * Keeps a local JLSC configuration in step with a remote server. The set and add methods change
 * the local tree first and then queue a DataSet or DataAdd packet. The serverQuery method sends a
 * DataRequest tagged with a random UUID and keeps the callback in actionCache until the DataResult
 * with that id arrives. The inner Listener, registered on the client's event manager at
 * construction, applies DataSet and DataAdd packets pushed from the server to the same local root.
 * The close method shuts the client down and then saves the file, compressed when byteBased is
 * true.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.database.syncbase;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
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

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class SyncClient extends PlasmaObject implements ClientWrapper {
    private Client client;
    private JLSConfiguration file;
    private boolean byteBased;
    /**
     * Callbacks for requests still waiting on a DataResult, keyed by request id; it is a
     * concurrent map, so serverQuery can add entries while the listener consumes them.
     */
    private Map<UUID, Consumer<Optional<JLSCValue>>> actionCache;

    public SyncClient(JLSConfiguration file, String password, int port, String host, Protocol protocol, Supplier<Stack<ClientHandshake>> handshakeMaker) {
        // Passes byteBased as true, so a client built this way always saves the file compressed on
        // close.
        this(file, port, host, true, protocol, handshakeMaker);
    }

    public SyncClient(JLSConfiguration file, int port, String host, boolean byteBased, Protocol protocol, Supplier<Stack<ClientHandshake>> handshakeMaker) {
        this.client = new Client(UUID.randomUUID(), port, host, protocol, handshakeMaker);
        this.actionCache =  new ConcurrentHashMap<>();
        this.file = file;
        this.byteBased = byteBased;
        // Registered before start is possible, so no DataResult, DataSet or DataAdd packet can
        // arrive unhandled.
        this.client.getEventManager().registerListener(new Listener());
    }

    public JLSConfiguration getFile() {
        return this.file;
    }

    /**
     * Returns at once; the action runs later, at most once, when a DataResult carrying this id
     * arrives, and is then removed. If no reply ever comes, the entry stays in actionCache.
     */
    public void serverQuery(JLSCQuery pathToValue, Consumer<Optional<JLSCValue>> action) {
        UUID id = UUID.randomUUID();
        this.actionCache.put(id, action);
        this.client.queue(Packet.of(new DataRequest(pathToValue, id)));
    }

    public void set(JLSCQuery pathToValue, Object value) {
        // The local tree is written before the packet is queued, so reads on this client see the
        // new value without waiting for the server.
        pathToValue.set(this.getFile().getRoot(), JLSCValue.of(value));
        this.client.queue(Packet.of(new DataSet(pathToValue, value)));
    }

    public void add(JLSCQuery pathToArray, Object value) {
        pathToArray.add(this.getFile().getRoot(), JLSCValue.of(value));
        this.client.queue(Packet.of(new DataAdd(pathToArray, value)));
    }

    /**
     * The value returned is read from the local tree right now; the update started here only
     * changes that tree when the reply arrives, so this call can return the value from before the
     * refresh.
     */
    public Optional<JLSCValue> query(JLSCQuery pathToValue) {
        this.update(pathToValue);
        return pathToValue.query(this.getFile().getRoot());
    }

    /**
     * Overwrites the local value at the query's path with the server's; an empty Optional from the
     * server leaves the local value as it was.
     */
    public void update(JLSCQuery query) {
        this.serverQuery(query, (value) -> {
            if(value.isPresent()) {
                query.set(this.getFile().getRoot(), value.get());
            }
        });
    }

    public UUID getUuid() {
        return client.getUuid();
    }

    public void queue(Packet packet) {
        client.queue(packet);
    }

    public String getTargetHost() {
        return client.getTargetHost();
    }

    public void start() {
        client.start();
    }

    public EventManager<BaseEvent> getEventManager() {
        return client.getEventManager();
    }

    @Override
    public Client getClient() {
        return this.client;
    }

    @Override
    public void close() throws IOException, JLSCException {
        this.client.close();
        // byteBased picks between writeCompressed and the plain write.
        if(this.byteBased) {
            this.file.writeCompressed();
        } else {
            this.file.write();;
        }

    }

    public int getTargetPort() {
        return client.getTargetPort();
    }

    private class Listener {

        @EventListener(ignoreCanceled = true)
        public void onReceive(ClientReceivedPacketEvent ev) {
            // Packets are told apart by the fully qualified class name in their type field; any
            // other type is ignored.
            if(ev.getPacket().getType().equals(DataResult.class.getName())) {
                DataResult result = ev.getPacket().getValue().getValueAs(DataResult.class).get();
                // A result whose id is not pending, such as a second reply for the same id, is
                // dropped.
                if(SyncClient.this.actionCache.containsKey(result.getId())) {
                    SyncClient.this.actionCache.get(result.getId()).accept(result.getResult());
                    SyncClient.this.actionCache.remove(result.getId());
                }
            } else if(ev.getPacket().getType().equals(DataSet.class.getName())) {
                DataSet set = ev.getPacket().getValue().getValueAs(DataSet.class).get();
                // These are the server's relays of writes made by other clients; they are applied
                // locally without being queued again, so nothing is sent back.
                set.getQuery().set(SyncClient.this.getFile().getRoot(), JLSCValue.of(set.getValue()));
            } else if(ev.getPacket().getType().equals(DataAdd.class.getName())) {
                DataAdd add = ev.getPacket().getValue().getValueAs(DataAdd.class).get();
                add.getQuery().add(SyncClient.this.getFile().getRoot(), JLSCValue.of(add.getValue()));
            }

        }
    }
}
