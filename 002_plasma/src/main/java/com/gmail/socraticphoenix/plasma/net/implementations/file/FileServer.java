/*
 * Serves files from a home directory to clients that send FileRequest packets. The inner Listener,
 * registered on the server's event manager at construction, handles each request on a new thread.
 * A path that resolves outside home or does not exist gets FILE_NOT_FOUND, and a directory gets
 * DISALLOWED_FILE_TYPE. A regular file is streamed back as FileTransfer chunks of up to
 * BYTES_PER_PACKET bytes, and the last chunk is flagged finished. A shared set of in-use paths
 * lets only one transfer per path run at a time; a second request for that path in the meantime
 * gets FILE_IN_USE.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.file;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.concurrency.ConcurrentTaskService;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.handshake.ServerHandshake;
import com.gmail.socraticphoenix.plasma.net.implementations.ServerWrapper;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileRequest;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileRequestError;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileTransfer;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;
import com.gmail.socraticphoenix.plasma.net.server.Server;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.EventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class FileServer extends PlasmaObject implements ServerWrapper {
    /**
     * Chunk size in bytes: a 60000-byte file goes out as chunks of 25600, 25600 and 8800.
     */
    public static final int BYTES_PER_PACKET = 25600;

    private Server server;
    private File home;

    public FileServer(File home, Server server) {
        this.server = server;
        this.home = home;
        this.server.getEventManager().registerListener(new Listener());
    }

    public FileServer(File home, int port, Protocol protocol, Supplier<Stack<ServerHandshake>> handshakeMaker) {
        this(home, new Server(port, protocol, handshakeMaker));
    }

    public void start() {
        this.server.start();
    }

    @Override
    public Server getServer() {
        return this.server;
    }

    public File getHome() {
        return this.home;
    }

    public void copyToHome(File file) throws IOException {
        // Keeps only the file's name in home; Files.copy without options throws if that name
        // already exists there.
        Files.copy(file.toPath(), new File(this.home, file.getName()).toPath());
    }

    @Override
    public void close() {
        server.close();
    }

    // Rejects requested paths that resolve outside the home directory
    private boolean isInsideHome(File file) {
        try {
            // Both paths are made absolute and normalized first, so a request such as "../h2/a"
            // against home /srv/h becomes /srv/h2/a and fails. Path.startsWith compares whole name
            // elements, so /srv/h2 does not count as being inside /srv/h.
            return file.toPath().toAbsolutePath().normalize().startsWith(this.home.toPath().toAbsolutePath().normalize());
        } catch(InvalidPathException e) {
            // A path the file system cannot represent counts as outside home.
            return false;
        }
    }

    private class Listener {
        /**
         * Paths with a transfer in progress; a concurrent key set, because request threads and the
         * task service remove entries.
         */
        private Set<String> inUse;
        /**
         * Used to release a path from inUse once its request has been handled.
         */
        private ConcurrentTaskService service;

        public Listener() {
            this.inUse = ConcurrentHashMap.newKeySet();
            this.service = new ConcurrentTaskService();
        }

        @EventListener(ignoreCanceled = true)
        public void onReceive(ServerReceivedPacketEvent ev) {
            Packet packet = ev.getPacket();
            ClientHandlerThread handlerThread = ev.getClientHandlerThread();
            if(packet.getValue().getValueAs(FileRequest.class).isPresent()) {
                FileRequest request = packet.getValue().getValueAs(FileRequest.class).get();
                String path = request.getPath();
                UUID id = request.getRequestId();
                // Taken in the same step as the check, so a second request for the path finds it in use.
                if(this.inUse.add(path)) {
                    // Each request runs on its own thread, so the listener returns without waiting
                    // for the file to be read.
                    new Thread() {
                        @Override
                        public void run() {
                            // The request path is resolved against home before any of the checks
                            // below.
                            File file = new File(FileServer.this.home, path);
                            if(!FileServer.this.isInsideHome(file)) {
                                handlerThread.queue(Packet.of(new FileRequestError(FileRequestError.Type.FILE_NOT_FOUND, id)));
                            } else if(file.exists() && !file.isDirectory()) {
                                // An IOException from opening or reading the file is answered with
                                // IO_EXCEPTION; chunks already queued are not taken back.
                                try(FileInputStream stream = new FileInputStream(file)) {
                                    // At least one transfer is sent, so an empty file arrives as an empty last transfer.
                                    do {
                                        // Sending stops once the server is no longer running, even
                                        // if bytes remain, and in that case no chunk is marked
                                        // finished.
                                        List<Byte> bytes = new ArrayList<>();
                                        // Reads one byte at a time while the stream still reports
                                        // bytes available, up to BYTES_PER_PACKET per chunk.
                                        for(int i = 0; i < BYTES_PER_PACKET && stream.available() > 0; i++) {
                                            bytes.add((byte) stream.read());
                                        }
                                        // The finished flag is set when no bytes remain after this
                                        // chunk.
                                        FileTransfer transfer = new FileTransfer(PlasmaByteUtil.downwards(bytes.toArray(new Byte[0])), request.getRequestId(), stream.available() <= 0);
                                        handlerThread.queue(Packet.of(transfer));
                                    } while(stream.available() > 0 && ev.getServer().isRunning());
                                } catch(IOException e) {
                                    handlerThread.queue(Packet.of(new FileRequestError(FileRequestError.Type.IO_EXCEPTION, id)));
                                }
                            } else if(file.isDirectory()) {
                                handlerThread.queue(Packet.of(new FileRequestError(FileRequestError.Type.DISALLOWED_FILE_TYPE, id)));
                            } else if(!file.exists()) {
                                handlerThread.queue(Packet.of(new FileRequestError(FileRequestError.Type.FILE_NOT_FOUND, id)));
                            }
                            // Releases the path after each of these outcomes, including errors, so
                            // later requests for it can be served.
                            Listener.this.service.execute(() -> Listener.this.inUse.remove(path));
                        }
                    }.start();
                } else {
                    // Another transfer of the same path is still running, so this request is
                    // refused right away instead of being queued.
                    handlerThread.queue(Packet.of(new FileRequestError(FileRequestError.Type.FILE_IN_USE, id)));
                }
            }
        }
    }
}
