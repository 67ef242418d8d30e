/*
 * Asks a file server for files by path and rebuilds them from chunked FileTransfer packets. The
 * requestFile method stores the callback under the request's id and queues a FileRequest. The
 * inner Listener appends each chunk's bytes to a per-id buffer in files. On the chunk marked
 * finished, it turns the buffer into a byte array, drops the buffer and gives the callback a
 * successful FileRequestResult. A FileRequestError for a pending id instead gives the callback a
 * failed result with an empty byte array and the error's type. Each callback runs at most once,
 * because it is removed after use.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.file;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.net.handshake.ClientHandshake;
import com.gmail.socraticphoenix.plasma.net.implementations.ClientWrapper;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileRequest;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileRequestError;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileTransfer;
import com.gmail.socraticphoenix.plasma.net.implementations.file.util.FileRequestResult;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.reflection.event.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class FileClient extends PlasmaObject implements ClientWrapper {
    private Client client;
    /**
     * Callbacks for outstanding requests, keyed by the id the FileRequest generated; an entry
     * leaves when the last chunk or an error for that id arrives.
     */
    private Map<UUID, Consumer<FileRequestResult>> actionCache;
    /**
     * Boxed bytes received so far for each request; a buffer exists only between the first chunk
     * and the finished one.
     */
    private Map<UUID, List<Byte>> files;

    public FileClient(Client client) {
        this.client = client;
        this.actionCache = new HashMap<>();
        this.client.getEventManager().registerListener(new Listener());
        this.files = new HashMap<>();
    }

    public FileClient(int targetPort, String host, Protocol protocol, Supplier<Stack<ClientHandshake>> handshakeMaker) {
        this(new Client(UUID.randomUUID(), targetPort, host, protocol, handshakeMaker));
    }

    public void requestFile(String path, Consumer<FileRequestResult> action) {
        FileRequest request = new FileRequest(path);
        // The id comes from the FileRequest itself, and the server puts the same id in every chunk
        // or error it returns.
        this.actionCache.put(request.getRequestId(), action);
        this.client.queue(Packet.of(request));
    }


    private void ensureFile(UUID id) {
        // putIfAbsent keeps an existing buffer, so later chunks append to the bytes already
        // received instead of replacing them.
        this.files.putIfAbsent(id, new ArrayList<>());
    }

    @Override
    public Client getClient() {
        return this.client;
    }

    public void start() {
        this.client.start();
    }

    @Override
    public void close() {
        this.client.close();
    }

    private class Listener {

        @EventListener(ignoreCanceled = true)
        public void onReceive(ClientReceivedPacketEvent ev) {
            Packet packet = ev.getPacket();
            // Packets are recognised by whether their value converts to FileTransfer or
            // FileRequestError, not by a type name.
            if(packet.getValue().getValueAs(FileTransfer.class).isPresent()) {
                FileTransfer transfer = packet.getValue().getValueAs(FileTransfer.class).get();

                // Chunks for an id with no pending callback are neither buffered nor reported.
                if(FileClient.this.actionCache.containsKey(transfer.getRequestId())) {
                    FileClient.this.ensureFile(transfer.getRequestId());
                    for(byte b : transfer.getFile()) {
                        FileClient.this.files.get(transfer.getRequestId()).add(b);
                    }

                    if(transfer.isFinished()) {
                        // Example: a 25601-byte file arrives as a 25600-byte chunk and then a
                        // 1-byte chunk marked finished, so the buffer holds all 25601 bytes when
                        // it is turned into the result array.
                        FileRequestResult result = new FileRequestResult(true, PlasmaByteUtil.downwards(FileClient.this.files.get(transfer.getRequestId()).toArray(new Byte[0])), FileRequestError.Type.UNKNOWN);
                        FileClient.this.files.remove(transfer.getRequestId());
                        if (FileClient.this.actionCache.containsKey(transfer.getRequestId())) {
                            FileClient.this.actionCache.get(transfer.getRequestId()).accept(result);
                            FileClient.this.actionCache.remove(transfer.getRequestId());
                        }
                    }
                }
            } else if(packet.getValue().getValueAs(FileRequestError.class).isPresent()){
                FileRequestError error = packet.getValue().getValueAs(FileRequestError.class).get();
                // A failed result carries no bytes, and any bytes already buffered for this id
                // remain in files.
                FileRequestResult result = new FileRequestResult(false, new byte[0], error.getType());
                if(FileClient.this.actionCache.containsKey(error.getRequestId())) {
                    FileClient.this.actionCache.get(error.getRequestId()).accept(result);
                    FileClient.this.actionCache.remove(error.getRequestId());
                }
            }
        }
    }

}
