/*
 * Server side of the remote data store: a Listener on the wrapped Server applies incoming
 * DataRequest, DataSet and DataAdd packets to the root of one JLSConfiguration. Requests are
 * answered with a DataResult queued only to the client that sent them, carrying the request's id
 * back; sets and adds change the in-memory tree and send nothing. Changes reach disk only through
 * save or close, both of which call the file's write.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.database.querybase;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.handshake.ServerHandshake;
import com.gmail.socraticphoenix.plasma.net.implementations.ServerWrapper;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataAdd;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataRequest;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataResult;
import com.gmail.socraticphoenix.plasma.net.implementations.database.packet.DataSet;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.server.ClientManager;
import com.gmail.socraticphoenix.plasma.net.server.Server;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.BaseEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.EventListener;
import com.gmail.socraticphoenix.plasma.reflection.event.EventManager;

import java.io.IOException;
import java.util.Stack;
import java.util.function.Supplier;

public class QueryServer extends PlasmaObject implements ServerWrapper {
    private Server server;
    /**
     * The backing file; every query from every connected client runs against its root.
     */
    private JLSConfiguration file;

    public QueryServer(JLSConfiguration file, Server server) {
        this.file = file;
        this.server = server;
        this.server.getEventManager().registerListener(new Listener());
    }

    public QueryServer(JLSConfiguration file, int port, Protocol protocol, Supplier<Stack<ServerHandshake>> handshakeMaker) {
        // Builds and wraps a new Server on the given port; start is not called here.
        this(file, new Server(port, protocol, handshakeMaker));
    }

    @Override
    public Server getServer() {
        return this.server;
    }

    public JLSConfiguration getFile() {
        return this.file;
    }

    public void start() {
        this.server.start();
    }

    @Override
    public void close() throws IOException, JLSCException {
        // The server is closed first and the file written second; if closing throws, the write is
        // skipped and changes since the last save stay only in memory.
        this.server.close();
        this.file.write();
    }

    public void save() throws IOException, JLSCException {
        this.file.write();
    }

    public ClientManager getClientManager() {
        return this.server.getClientManager();
    }

    public int getPort() {
        return this.server.getPort();
    }

    public EventManager<BaseEvent> getEventManager() {
        return this.server.getEventManager();
    }

    private class Listener {

        @EventListener(ignoreCanceled = true)
        public void onReceive(ServerReceivedPacketEvent ev) {
            // Dispatch on the packet's type string, which holds the payload's class name; packets
            // of any other type fall through untouched.
            if (ev.getPacket().getType().equals(DataRequest.class.getName())) {
                DataRequest request = ev.getPacket().getValue().getValueAs(DataRequest.class).get();
                // The request id is copied into the result so the client can match the answer to
                // its stored callback.
                DataResult result = new DataResult(request.getQuery().query(QueryServer.this.getFile().getRoot()), request.getId());

                // Queued only for the sender, found through the UUID of the handler thread that
                // received the packet.
                ev.getServer().getClientManager().queueFor(Packet.of(result), ev.getClientHandlerThread().getUuid());
            } else if (ev.getPacket().getType().equals(DataSet.class.getName())) {
                DataSet set = ev.getPacket().getValue().getValueAs(DataSet.class).get();
                // The raw value is wrapped with JLSCValue.of before it is set at the query's place
                // on the root.
                set.getQuery().set(QueryServer.this.getFile().getRoot(), JLSCValue.of(set.getValue()));
            } else if (ev.getPacket().getType().equals(DataAdd.class.getName())) {
                DataAdd add = ev.getPacket().getValue().getValueAs(DataAdd.class).get();
                add.getQuery().add(QueryServer.this.getFile().getRoot(), JLSCValue.of(add.getValue()));
            }

        }

    }

}
