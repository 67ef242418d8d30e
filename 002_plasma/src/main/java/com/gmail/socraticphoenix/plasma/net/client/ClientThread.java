/*
 * Runs one client connection on its own thread. It opens a plain or SSL socket to the client's
 * target, then loops: it sends queued outgoing packets and waits up to the timeout for one
 * incoming packet. Incoming packets are first checked against a stack of expected handshake steps,
 * popped one at a time; only after the stack empties are end-session packets acted on. Every send
 * and receive passes through cancellable events on the client's event manager. close stops the
 * loop, and the sendEnd flag decides whether a FINISHED indication is written and a final
 * end-session event fired.
 */
package com.gmail.socraticphoenix.plasma.net.client;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.net.NetException;
import com.gmail.socraticphoenix.plasma.net.NetUtility;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientErrorEvent;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientSendingPacketEvent;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientServerEndSessionEvent;
import com.gmail.socraticphoenix.plasma.net.handshake.ClientHandshake;
import com.gmail.socraticphoenix.plasma.net.handshake.HandshakeResult;
import com.gmail.socraticphoenix.plasma.net.packet.EndSessionIndication;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.reflection.event.CancellableEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class ClientThread extends Thread {
    private Client client;
    /**
     * Volatile so a close from another thread is seen, but the loop only rechecks it after a read
     * returns or times out, so stopping can lag by up to the timeout.
     */
    private volatile boolean running;
    private Queue<Packet> packets;
    /**
     * Starts true; close(false) clears it so no FINISHED packet or closing end-session event
     * follows an error or failed handshake.
     */
    private boolean sendEnd;
    /**
     * Socket read timeout in milliseconds; zero makes reads block until data arrives, so queued
     * packets would go out only after a packet is received.
     */
    private int timeout;
    /**
     * Null unless start(KeyManager[], TrustManager[]) was used; only the ENCRYPTED_SECURED branch
     * passes them to SSLContext.init, where null selects the defaults.
     */
    private KeyManager[] keyManagers;
    private TrustManager[] trustManagers;
    /**
     * Expected handshake steps, one popped per handled incoming packet; the handshake is complete
     * once this is empty.
     */
    private Stack<ClientHandshake> handshakes;
    private List<HandshakeResult> handshakeResults;

    public ClientThread(Client client, int timeout) {
        this.client = client;
        this.running = true;
        this.packets = new LinkedBlockingQueue<>();
        this.sendEnd = true;
        this.timeout = timeout;
        this.handshakes = this.client.makeHandshake();
        this.handshakeResults = new ArrayList<>();
    }

    /**
     * Builds a text report that pairs each step of a freshly made handshake stack with the
     * recorded result at the same index, so the live stack is not consumed. A failed result adds
     * HANDSHAKE_BROKEN and blocks HANDSHAKE_SUCCESFUL, which also needs the live stack empty.
     * Example: three steps and one successful result give three expectation lines, one result
     * line, no success line, then HANDSHAKE_OVER.
     */
    public String getHandshakeSequence() {
        Stack<ClientHandshake> instance = this.client.makeHandshake();
        StringBuilder builder = new StringBuilder();
        String ls = System.lineSeparator();

        boolean complete = true;
        for(int i = 0; i < Math.max(instance.size(), this.handshakeResults.size()); i++) {
            if(i < instance.size()) {
                ClientHandshake handshake = instance.get(i);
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

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        DataOutputStream dataOutputStream = null;
        Socket socket = null;
        try {
            switch(this.client.getProtocol()) {
                case ENCRYPTED_SECURED:
                    SSLContext sslContext = SSLContext.getInstance(this.client.getSslProtocol());
                    sslContext.init(this.keyManagers, this.trustManagers, new SecureRandom());
                    SSLSocketFactory factory = sslContext.getSocketFactory();
                    SSLSocket sslSocket = (SSLSocket) factory.createSocket(this.client.getTargetHost(), this.client.getTargetPort());
                    sslSocket.setUseClientMode(true);
                    socket = sslSocket;
                    break;
                case PLAIN:
                    socket = new Socket(this.client.getTargetHost(), this.client.getTargetPort());
                    break;
                case ENCRYPTED_UNSECURED:
                    SSLContext unsecuredSslContext = SSLContext.getInstance(this.client.getSslProtocol());
                    // Uses default managers but limits the socket to the cipher suites NetUtility
                    // returns for the SSL protocol.
                    unsecuredSslContext.init(null, null, new SecureRandom());
                    SSLSocketFactory unsecuredFactory = unsecuredSslContext.getSocketFactory();
                    SSLSocket unsecuredSslSocket = (SSLSocket) unsecuredFactory.createSocket(this.client.getTargetHost(), this.client.getTargetPort());
                    unsecuredSslSocket.setUseClientMode(true);
                    unsecuredSslSocket.setEnabledCipherSuites(NetUtility.getAnonymousCipherSuites(this.client.getSslProtocol()));
                    socket = unsecuredSslSocket;
                    break;
                default:
                    throw new NetException("Unsupported protocol: " + this.client.getProtocol());
            }
            // Each read below waits at most this long, so an idle loop gets back to sending; with
            // 500, the queue is checked about every 500 ms when nothing arrives.
            socket.setSoTimeout(this.timeout);

            OutputStream outputStream = socket.getOutputStream();
            InputStream inputStream = socket.getInputStream();

            DataInputStream dataInputStream = new DataInputStream(inputStream);
            dataOutputStream = new DataOutputStream(outputStream);

            while(this.running) {
                // Sends everything queued before blocking on a read; a listener that cancels the
                // sending event drops that packet unwritten.
                while(!this.packets.isEmpty()) {
                    Packet sent = this.packets.poll();
                    CancellableEvent event = new ClientSendingPacketEvent(sent, this.client, this);
                    this.client.getEventManager().callEvent(event);
                    if(!event.isCancelled()) {
                        byte[] packet = sent.getEncodedPacket();
                        dataOutputStream.write(packet);
                    }
                }

                try {
                    // Wire format: one flag byte, where Packet.TRUE marks a compressed payload,
                    // then a big-endian int length, then that many payload bytes.
                    byte compressedByte = dataInputStream.readByte();
                    // Once a packet has begun, the rest is waited for, so a part that arrives after
                    // the timeout isn't lost.
                    socket.setSoTimeout(0);
                    boolean compressed = compressedByte == Packet.TRUE;
                    int length = dataInputStream.readInt();
                    if(length < 0) {
                        throw new NetException("Invalid packet length: " + length);
                    }
                    byte[] buffer = readPayload(dataInputStream, length);
                    socket.setSoTimeout(this.timeout);

                    Packet packet = Packet.of(buffer, compressed);
                    // The event carries whether the handshake was done before this packet;
                    // cancelling it skips all handling below, so no step is popped.
                    CancellableEvent event = new ClientReceivedPacketEvent(packet, this.client, this, this.handshakeComplete());
                    this.client.getEventManager().callEvent(event);
                    if(!event.isCancelled()) {
                        if(!this.handshakeComplete()) {
                            ClientHandshake handshake = this.handshakes.pop();
                            // The popped step accepts the packet when the packet value's type is
                            // its expected type or a subtype; a mismatch still uses up the step.
                            if(handshake.getType().isAssignableFrom(packet.getValue().getType())) {
                                HandshakeResult value = handshake.getHandler().apply(Pair.of(this.client, packet));
                                this.handshakeResults.add(value);
                                // A failed step stops the loop without FINISHED, tells the server
                                // why with a FAILED_HANDSHAKE indication, and passes the same
                                // indication to listeners.
                                if (!value.isSuccesful()) {
                                    this.close(false);
                                    EndSessionIndication e = new EndSessionIndication(EndSessionIndication.Reason.FAILED_HANDSHAKE, value.getMessage());
                                    byte[] response = Packet.of(e).getEncodedPacket();
                                    dataOutputStream.write(response);
                                    this.client.getEventManager().callEvent(new ClientServerEndSessionEvent(this.client, this, e));
                                    this.close(false);
                                } else {
                                    if(this.handshakeComplete()) {
                                        this.client.getHandshakeCache().clear();
                                    }
                                }
                            } else {
                                // An unexpected packet type records an error result and ends the
                                // session the same way as a failed step.
                                HandshakeResult value = HandshakeResult.error("Invalid packet received: " + packet.getValue().getType().getName());
                                this.handshakeResults.add(value);
                                EndSessionIndication e = new EndSessionIndication(EndSessionIndication.Reason.FAILED_HANDSHAKE, value.getMessage());
                                byte[] response = Packet.of(e).getEncodedPacket();
                                dataOutputStream.write(response);
                                this.client.getEventManager().callEvent(new ClientServerEndSessionEvent(this.client, this, e));
                                this.close(false);
                            }
                        } else {
                            // After the handshake, only an end indication, matched by type name,
                            // is acted on; other packets reach only the received-packet listeners.
                            if(packet.getType().equals(EndSessionIndication.class.getName())) {
                                EndSessionIndication reason = packet.getValue().getValueAs(EndSessionIndication.class).get();
                                this.client.getEventManager().callEvent(new ClientServerEndSessionEvent(this.client, this, reason));
                                this.close(false);
                            }
                        }
                    }
                } catch (SocketTimeoutException ignore) {
                }
            }

            if(this.sendEnd) {
                byte[] packet = Packet.of(new EndSessionIndication(EndSessionIndication.Reason.FINISHED)).getEncodedPacket();
                dataOutputStream.write(packet);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.close(false);
            try {
                byte[] packet = Packet.of(new EndSessionIndication(EndSessionIndication.Reason.ERROR)).getEncodedPacket();
                if(dataOutputStream != null) {
                    dataOutputStream.write(packet);
                }
            } catch (Throwable d) {
                // If the ERROR indication can't be written, the first failure is rethrown wrapped
                // and no error event fires; the finally block still closes the socket.
                throw new NetException("Unresolved error", e);
            }
            this.client.getEventManager().callEvent(new ClientErrorEvent(this.client, this, e));
        } finally {
            try {
                if(socket != null) {
                    socket.close();
                }
            } catch (IOException ignore) {
            }
        }
        if(this.sendEnd) { // close(false) follows an end or error event already fired
            this.client.getEventManager().callEvent(new ClientServerEndSessionEvent(this.client, this, new EndSessionIndication(EndSessionIndication.Reason.FINISHED)));
        }
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the array grows only as data
     * arrives and is not sized from the length field up front. Example: 20000 reads 8192, 8192,
     * then 3616 bytes; 0 returns an empty array; a stream ending early makes readFully throw
     * EOFException.
     */
    private static byte[] readPayload(DataInputStream in, int length) throws IOException {
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while(remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public boolean handshakeComplete() {
        return this.handshakes.isEmpty();
    }

    /**
     * Stores the managers before starting the thread, so run sees them; plain start() leaves them
     * null.
     */
    public void start(KeyManager[] managers, TrustManager[] trustManagers) {
        this.keyManagers = managers;
        this.trustManagers = trustManagers;
        this.start();
    }

    public Client getClient() {
        return this.client;
    }

    /**
     * close() stops the loop but keeps the current sendEnd choice.
     */
    public void close(boolean sendEnd) {
        this.running = false;
        this.sendEnd = sendEnd;
    }

    public void close() {
        this.running = false;
    }

    /**
     * Callable from any thread; the packet goes out on the next pass of the run loop, after the
     * current read wait ends.
     */
    public synchronized void queuePacket(Packet packet) {
        this.packets.add(packet);
    }
}
