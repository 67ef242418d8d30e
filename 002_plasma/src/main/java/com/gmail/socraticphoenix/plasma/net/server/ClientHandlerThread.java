/*
 * Serves one client connection on its own thread. Each pass of run writes every queued outgoing
 * packet, then reads at most one incoming packet, using a socket read timeout so an idle client
 * doesn't stop the flushing. Until the server-supplied handshake stack is empty, each received
 * packet is checked against and handled by the next popped step, and any failure ends the session.
 * After that, only an end-session packet is acted on here. Other threads send through queue and
 * stop the loop with close.
 */
package com.gmail.socraticphoenix.plasma.net.server;

import com.gmail.socraticphoenix.plasma.base.ObjectMap;
import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.net.NetException;
import com.gmail.socraticphoenix.plasma.net.handshake.HandshakeResult;
import com.gmail.socraticphoenix.plasma.net.handshake.ServerHandshake;
import com.gmail.socraticphoenix.plasma.net.packet.EndSessionIndication;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.packet.StartHandshakeIndication;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerClientEndSessionEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerErrorEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerSendingPacketEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.CancellableEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class ClientHandlerThread extends Thread {
    private Socket socket;
    /**
     * Volatile because close is called from other threads while run reads it on each loop pass.
     */
    private volatile boolean running;
    private Queue<Packet> packets;
    private UUID uuid;
    private Server server;
    /**
     * Decides whether run writes a FINISHED end packet after the loop exits normally; close(false)
     * clears it and close() leaves it.
     */
    private boolean sendEnd;
    private int timeout;
    /**
     * Remaining handshake steps; each received packet pops one, and an empty stack means the
     * handshake is complete.
     */
    private Stack<ServerHandshake> handshakes;
    private List<HandshakeResult> handshakeResults;
    /**
     * Scratch map for handshake handlers, which reach it through getHandshakeCache; it is cleared
     * once the last step succeeds.
     */
    private ObjectMap handshakeCache;

    public ClientHandlerThread(Socket socket, Server server, int timeout) {
        this.socket = socket;
        this.running = true;
        this.packets = new LinkedBlockingQueue<>();
        this.server = server;
        this.sendEnd = true;
        this.timeout = timeout;
        this.handshakes = server.makeHandshake();
        this.handshakeResults = new ArrayList<>();
        this.handshakeCache = new ObjectMap();
    }

    public List<HandshakeResult> getHandshakeResults() {
        return PlasmaListUtil.looseClone(this.handshakeResults);
    }

    /**
     * Builds a text report that lines up the expected handshake types with the results so far, by
     * index, using a fresh stack because this.handshakes shrinks as steps pop. Example: three
     * expected steps with two successful results give three expectation lines and two result
     * lines, but no HANDSHAKE_SUCCESFUL, since one step remains on the stack.
     */
    public String getHandshakeSequence() {
        Stack<ServerHandshake> instance = this.server.makeHandshake();
        StringBuilder builder = new StringBuilder();
        String ls = System.lineSeparator();
        boolean complete = true;
        for(int i = 0; i < Math.max(instance.size(), this.handshakeResults.size()); i++) {
            if(i < instance.size()) {
                ServerHandshake handshake = instance.get(i);
                builder.append("HANDSHAKE_EXPECTATION: ").append(handshake.getType()).append(ls);
            }
            if(i < this.handshakeResults.size()) {
                HandshakeResult result = this.handshakeResults.get(i);
                builder.append("HANDSHAKE_RESULT: ").append(result.getMessage()).append(ls);
                if(!result.isSuccesful()) {
                    builder.append("HANDSHAKE_BROKEN").append(ls);
                    complete = false;
                }
            }
        }
        if(complete && this.handshakeComplete()) {
            builder.append("HANDSHAKE_SUCCESFUL").append(ls);
        }
        return builder.append("HANDSHAKE_OVER").append(ls).toString();
    }

    public ObjectMap getHandshakeCache() {
        return this.handshakeCache;
    }

    @Override
    public void run() {
        // Declared outside the try so the error handler can still try to send an ERROR end packet
        // once the stream exists.
        DataOutputStream dataOutputStream = null;
        try {
            OutputStream outputStream = this.socket.getOutputStream();
            InputStream inputStream = this.socket.getInputStream();
            // With this timeout, readByte below throws SocketTimeoutException when the client is
            // idle, so the loop goes back to flushing queued packets and checking running.
            this.socket.setSoTimeout(this.timeout);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            dataOutputStream = new DataOutputStream(outputStream);
            this.queue(Packet.of(new StartHandshakeIndication()));
            while(this.running) {
                // Drains the whole queue before reading; a cancelled sending event drops that
                // packet without writing it.
                while(!this.packets.isEmpty()) {
                    Packet sent = this.packets.poll();
                    CancellableEvent event = new ServerSendingPacketEvent(sent, this);
                    this.server.getEventManager().callEvent(event);
                    if(!event.isCancelled()) {
                        byte[] packet = sent.getEncodedPacket();
                        dataOutputStream.write(packet);
                    }
                }

                try {
                    // A packet arrives as one flag byte, then a four-byte length read by readInt,
                    // then that many payload bytes.
                    byte compressedByte = dataInputStream.readByte();
                    // Once a packet has begun, the rest is waited for, so a part that arrives after
                    // the timeout isn't lost.
                    this.socket.setSoTimeout(0);
                    boolean compressed = compressedByte == Packet.TRUE;
                    int length = dataInputStream.readInt();
                    byte[] buffer = readPayload(dataInputStream, length);
                    this.socket.setSoTimeout(this.timeout);
                    Packet packet = Packet.of(buffer, compressed);
                    // Listeners see whether the handshake was complete before this packet is
                    // handled; cancelling the event skips all the handling below.
                    ServerReceivedPacketEvent ev = new ServerReceivedPacketEvent(packet, this.handshakeComplete(), this);
                    this.server.getEventManager().callEvent(ev);
                    if(!ev.isCancelled()) {
                        if(!this.handshakeComplete()) {
                            // The step is popped before the type check, so a mismatched packet
                            // also uses it up; the session ends in both cases.
                            ServerHandshake handshake = this.handshakes.pop();
                            if(handshake.getType().isAssignableFrom(packet.getValue().getType())) {
                                HandshakeResult value = handshake.getHandler().apply(Pair.of(this, packet));
                                this.handshakeResults.add(value);
                                if(!value.isSuccesful()) {
                                    // Written directly rather than queued: close(false) ends the
                                    // loop after this pass, so a queued packet would never be
                                    // flushed, and the false flag stops run from sending a
                                    // FINISHED packet after it.
                                    EndSessionIndication e = new EndSessionIndication(EndSessionIndication.Reason.FAILED_HANDSHAKE, value.getMessage());
                                    byte[] response = Packet.of(e).getEncodedPacket();
                                    dataOutputStream.write(response);
                                    this.server.getEventManager().callEvent(new ServerClientEndSessionEvent(this, e));
                                    this.close(false);
                                } else if(this.handshakeComplete()) {
                                    this.getHandshakeCache().clear();
                                }
                            } else {
                                // A packet of the wrong type is recorded as a failed step and ends
                                // the session the same way a failed handler does.
                                HandshakeResult value = HandshakeResult.error("Invalid packet received: " + packet.getValue().getType().getName());
                                this.handshakeResults.add(value);
                                EndSessionIndication e = new EndSessionIndication(EndSessionIndication.Reason.FAILED_HANDSHAKE, value.getMessage());
                                byte[] response = Packet.of(e).getEncodedPacket();
                                dataOutputStream.write(response);
                                this.server.getEventManager().callEvent(new ServerClientEndSessionEvent(this, e));
                                this.close(false);
                            }
                        } else {
                            // After the handshake, a client's end-session packet closes the
                            // session without a FINISHED reply; other packets reach the server
                            // only through the received event above.
                            if(packet.getType().equals(EndSessionIndication.class.getName())) {
                                EndSessionIndication reason = packet.getValue().getValueAs(EndSessionIndication.class).get();
                                this.server.getEventManager().callEvent(new ServerClientEndSessionEvent(this, reason));
                                this.close(false);
                            }
                        }
                    }
                } catch(SocketTimeoutException e) {
                    //no packet to receive
                }
            }
            // Reached when the loop ends normally; close() leaves sendEnd true, so the client is
            // told the session finished.
            if(this.sendEnd) {
                byte[] packet = Packet.of(new EndSessionIndication(EndSessionIndication.Reason.FINISHED)).getEncodedPacket();
                dataOutputStream.write(packet);
            }
        } catch(Throwable e) {
            e.printStackTrace();
            this.close();
            try {
                byte[] packet = Packet.of(new EndSessionIndication(EndSessionIndication.Reason.ERROR)).getEncodedPacket();
                if(dataOutputStream != null) {
                    dataOutputStream.write(packet);
                }
            } catch(Throwable e1) {
                //error will cause error, giving up
                throw new NetException("Unresolved error", e);
            }
            this.server.getEventManager().callEvent(new ServerErrorEvent(this.server, e));
        } finally {
            // The session is over: its socket is closed and the client leaves the manager.
            try {
                this.socket.close();
            } catch(IOException ignore) {
            }
            // Also runs when that NetException escapes run, so a failed error write still leaves
            // the manager.
            this.server.getClientManager().removeClient(this);
        }
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, because a single read may return fewer
     * bytes than asked. For a length of 20000 it asks for 8192, 8192 and then 3616 bytes when each
     * read comes back full. A length of 0 returns an empty array, a negative length throws
     * NetException, and a stream that ends early throws EOFException.
     */
    private static byte[] readPayload(DataInputStream in, int length) throws IOException {
        if(length < 0) {
            throw new NetException("Invalid packet length: " + length);
        }
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while(remaining > 0) {
            int read = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if(read < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

    public boolean handshakeComplete() {
        return this.handshakes.isEmpty();
    }

    public UUID getUuid() {
        return this.uuid;
    }

    /**
     * While uuid is null, ClientManager.getClient and queueFor never select this client.
     */
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Called from other threads; the packet is written on the next loop pass, which can be delayed
     * by up to the read timeout while run waits for input.
     */
    public synchronized void queue(Packet packet) {
        this.packets.add(packet);
    }

    /**
     * Only clears running, so the loop stops after its current pass; sendEnd decides whether a
     * FINISHED packet follows.
     */
    public void close(boolean sendEnd) {
        this.running = false;
        this.sendEnd = sendEnd;
    }

    /**
     * Leaves sendEnd as it was, so a FINISHED packet is still sent unless close(false) ran
     * earlier.
     */
    public void close() {
        this.running = false;
    }

    public Socket getSocket() {
        return this.socket;
    }

    public Server getServer() {
        return this.server;
    }

    public boolean isRunning() {
        return this.running;
    }

}
