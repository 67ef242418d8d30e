/*
 * Runs a real Server and Client on a local port to check connection, handshakes, packet exchange,
 * events, session ending and reconnection. It also checks that a closed server frees its port,
 * that a packet split across a read timeout arrives whole, and that NetUtility's self-signed and
 * all-trusting managers behave as shown. Each network test takes a port from freePort, registers
 * Recorder listeners, and starts the server. It waits for awaitListening before starting a client,
 * then waits on conditions with await, and closes everything in finally.
 */
package com.gmail.socraticphoenix.plasma.net;

import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaAsymmetricEncrypter;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaPublicAsymmetricEncrypter;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
import com.gmail.socraticphoenix.plasma.net.NetTesting.Recorder;
import com.gmail.socraticphoenix.plasma.net.app.PasswordDatabase;
import com.gmail.socraticphoenix.plasma.net.client.Client;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientSendingPacketEvent;
import com.gmail.socraticphoenix.plasma.net.client.event.ClientServerEndSessionEvent;
import com.gmail.socraticphoenix.plasma.net.handshake.ClientHandshake;
import com.gmail.socraticphoenix.plasma.net.handshake.HandshakeResult;
import com.gmail.socraticphoenix.plasma.net.handshake.Handshakes;
import com.gmail.socraticphoenix.plasma.net.handshake.ServerHandshake;
import com.gmail.socraticphoenix.plasma.net.packet.EndSessionIndication;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.packet.serverbound.ClientIdentity;
import com.gmail.socraticphoenix.plasma.net.server.ClientHandlerThread;
import com.gmail.socraticphoenix.plasma.net.server.ListenerThread;
import com.gmail.socraticphoenix.plasma.net.server.Server;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerClientEndSessionEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerConnectedClientEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerErrorEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerReceivedPacketEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerSendingPacketEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.ValueSource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.function.Supplier;

import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import static com.gmail.socraticphoenix.plasma.net.NetTesting.HOST;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.await;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.awaitListening;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.clientIdentity;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.freePort;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.serverIdentity;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NetTest {

    /**
     * True only when the packet's type is String's class name and its value, read as a String,
     * equals text; a value that cannot be read as a String gives false.
     */
    private static boolean carries(Packet packet, String text) {
        return packet.getType().equals(String.class.getName()) && packet.getValue().getValueAs(String.class).map(text::equals).orElse(false);
    }

    // Connect, a packet each way with its events, then the client ends the session and reconnects
    @ParameterizedTest
    @EnumSource(value = Protocol.class, names = {"PLAIN", "ENCRYPTED_SECURED"})
    void serverAndClientExchangePackets(Protocol protocol, @TempDir File dir) throws Exception {
        int port = freePort();
        UUID uuid = UUID.randomUUID();
        // The server's handshakes come from serverIdentity and the clients' from clientIdentity.
        Server server = new Server(port, protocol, serverIdentity());
        Client client = new Client(uuid, port, HOST, protocol, clientIdentity());
        // A second client with the same UUID is used to reconnect after the first session ends.
        Client again = new Client(uuid, port, HOST, protocol, clientIdentity());
        if (protocol == Protocol.ENCRYPTED_SECURED) {
            // the default protocol is one this runtime still allows
            File keys = NetTesting.keystore(dir, "secret");
            server.initKeystore(keys, "secret", "PKCS12");
            for (Client c : new Client[] {client, again}) {
                c.initKeystore(keys, "secret", "PKCS12");
            }
        }
        Recorder serverEvents = new Recorder();
        Recorder clientEvents = new Recorder();
        server.getEventManager().registerListener(serverEvents);
        client.getEventManager().registerListener(clientEvents);
        // Both clients report to one recorder, so its events build up across the reconnect.
        again.getEventManager().registerListener(clientEvents);
        try {
            server.start();
            // The client starts only after the port accepts connections.
            awaitListening(port);
            client.start();
            // Waits for both sides: the client thread's handshake, and a server handler for this
            // UUID whose handshake is done; no handler yet maps to false.
            await("handshake", () -> client.getThread().handshakeComplete() && server.getClientManager().getClient(uuid).map(ClientHandlerThread::handshakeComplete).orElse(false));

            client.queue(Packet.of("hello"));
            ServerReceivedPacketEvent received = serverEvents.await(ServerReceivedPacketEvent.class, e -> carries(e.getPacket(), "hello"));
            // The event reports the finished handshake and the handler's UUID matches the
            // client's.
            assertTrue(received.isHandshakeCompleted());
            assertEquals(uuid, received.getClientHandlerThread().getUuid());

            server.getClientManager().queueFor(Packet.of("hi"), uuid);
            clientEvents.await(ClientReceivedPacketEvent.class, e -> carries(e.getPacket(), "hi"));
            // Exactly one connection event so far.
            assertEquals(1, serverEvents.all(ServerConnectedClientEvent.class).size());
            assertTrue(serverEvents.all(ServerSendingPacketEvent.class).stream().anyMatch(e -> carries(e.getPacket(), "hi")));
            assertTrue(clientEvents.all(ClientSendingPacketEvent.class).stream().anyMatch(e -> carries(e.getPacket(), "hello")));

            // packets queued together to a silent peer go out together, not one per second-long read timeout
            long start = System.currentTimeMillis();
            for (String text : new String[] {"a", "b", "c", "d"}) {
                server.getClientManager().queueFor(Packet.of(text), uuid);
            }
            clientEvents.await(ClientReceivedPacketEvent.class, e -> carries(e.getPacket(), "d"));
            // At one packet per one-second timeout, four packets would take about four seconds,
            // past this 2500 ms limit.
            assertTrue(System.currentTimeMillis() - start < 2500);
            start = System.currentTimeMillis();
            for (String text : new String[] {"e", "f", "g", "h"}) {
                client.queue(Packet.of(text));
            }
            serverEvents.await(ServerReceivedPacketEvent.class, e -> carries(e.getPacket(), "h"));
            assertTrue(System.currentTimeMillis() - start < 2500);

            // Closing the client should end the session with FINISHED and no server errors.
            client.close();
            ServerClientEndSessionEvent end = serverEvents.await(ServerClientEndSessionEvent.class, e -> true);
            assertEquals(EndSessionIndication.Reason.FINISHED, end.getPacket().getReason());
            // The message supplier reads the first error only when the check fails.
            assertTrue(serverEvents.all(ServerErrorEvent.class).isEmpty(), () -> serverEvents.all(ServerErrorEvent.class).get(0).getError().toString());
            // The handler leaves the manager, and its socket must be closed.
            await("the ended session leaves the manager", () -> server.getClientManager().getClient(uuid).isEmpty());
            assertTrue(received.getClientHandlerThread().getSocket().isClosed());

            // The same UUID connects again and gets a new handler.
            again.start();
            await("the second handshake", () -> again.getThread().handshakeComplete() && server.getClientManager().getClient(uuid).isPresent());
            ClientHandlerThread live = server.getClientManager().getClient(uuid).get();
            server.getClientManager().queueFor(Packet.of("again"), uuid);
            clientEvents.await(ClientReceivedPacketEvent.class, e -> carries(e.getPacket(), "again"));
            // Closing the server must also close the live client's socket.
            server.close();
            await("the closed server's client socket", () -> live.getSocket().isClosed());
        } finally {
            // Runs on failure too, closing clients and server that the test body may already have
            // closed.
            client.close();
            again.close();
            server.close();
        }
    }

    // Each handshake kind completes on both sides; a wrong password ends the session once
    @ParameterizedTest
    @ValueSource(strings = {"password", "key", "app", "wrong password", "wrong app password"})
    void handshakes(String kind, @TempDir File dir) throws Exception {
        UUID uuid = UUID.randomUUID();
        // A 1024-bit RSA pair for the server's private key and the client's public key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        PlasmaAsymmetricEncrypter privateKey = new PlasmaAsymmetricEncrypter(pair.getPrivate());
        PlasmaPublicAsymmetricEncrypter publicKey = new PlasmaPublicAsymmetricEncrypter(pair.getPublic());
        // Only the "wrong" kinds send a password that differs from the server's "open sesame".
        String password = kind.startsWith("wrong") ? "open barley" : "open sesame";
        Supplier<Stack<ServerHandshake>> serverMaker;
        Supplier<Stack<ClientHandshake>> clientMaker;
        // "password" and "wrong password" take this branch; "wrong app password" contains "app"
        // and falls to the last branch.
        if (kind.endsWith("password") && !kind.contains("app")) {
            serverMaker = Handshakes.serverPassword("open sesame").build();
            clientMaker = Handshakes.clientPassword(password).build();
        } else if (kind.equals("key")) {
            // A public key from a second, unrelated pair.
            PlasmaPublicAsymmetricEncrypter otherKey = new PlasmaPublicAsymmetricEncrypter(generator.generateKeyPair().getPublic());
            serverMaker = Handshakes.serverKey(privateKey).build();
            // clientKey gets 32, the unrelated public key and the public half of the server's
            // pair.
            clientMaker = Handshakes.clientKey(32, otherKey, publicKey).build();
        } else {
            // The database lives in the temporary folder and registers this UUID with the correct
            // password.
            PasswordDatabase database = new PasswordDatabase(new JLSConfiguration(new File(dir, "users.jlsc")));
            database.register(uuid.toString(), "open sesame");
            serverMaker = Handshakes.serverApp(privateKey, database).build();
            clientMaker = Handshakes.clientApp(password, 32, publicKey).build();
        }

        int port = freePort();
        // Every handshake kind here runs over PLAIN.
        Server server = new Server(port, Protocol.PLAIN, serverMaker);
        Client client = new Client(uuid, port, HOST, Protocol.PLAIN, clientMaker);
        Recorder serverEvents = new Recorder();
        Recorder clientEvents = new Recorder();
        server.getEventManager().registerListener(serverEvents);
        client.getEventManager().registerListener(clientEvents);
        try {
            server.start();
            awaitListening(port);
            client.start();
            if (kind.startsWith("wrong")) {
                ClientServerEndSessionEvent end = clientEvents.await(ClientServerEndSessionEvent.class, e -> true);
                // The client is told why the session ended and gets the exact message.
                assertEquals(EndSessionIndication.Reason.FAILED_HANDSHAKE, end.getPacket().getReason());
                assertEquals("Invalid password", end.getPacket().getMessage());
                serverEvents.await(ServerClientEndSessionEvent.class, e -> e.getPacket().getReason() == EndSessionIndication.Reason.FAILED_HANDSHAKE);
                // The client thread gets up to WAIT to finish, so a second end event would have
                // time to appear.
                client.getThread().join(NetTesting.WAIT);
                // The failed handshake ends the session only once.
                assertEquals(1, clientEvents.all(ClientServerEndSessionEvent.class).size());
            } else {
                await("handshake", () -> client.getThread().handshakeComplete() && server.getClientManager().getClient(uuid).map(ClientHandlerThread::handshakeComplete).orElse(false));
                // Each handshake step recorded on the server's handler succeeded.
                assertTrue(server.getClientManager().getClient(uuid).get().getHandshakeResults().stream().allMatch(HandshakeResult::isSuccesful));
                assertTrue(clientEvents.all(ClientServerEndSessionEvent.class).isEmpty());
            }
        } finally {
            client.close();
            server.close();
        }
    }

    // A connected client still in its handshake has no UUID; lookups of other clients must not fail on it
    @Test
    void lookupsSkipClientsWithoutIdentity() throws Exception {
        int port = freePort();
        UUID uuid = UUID.randomUUID();
        Server server = new Server(port, Protocol.PLAIN, serverIdentity());
        Client client = new Client(uuid, port, HOST, Protocol.PLAIN, clientIdentity());
        Recorder serverEvents = new Recorder();
        Recorder clientEvents = new Recorder();
        server.getEventManager().registerListener(serverEvents);
        client.getEventManager().registerListener(clientEvents);
        // Built with no handshake steps, this client connects but sends no identity.
        Client silent = new Client(UUID.randomUUID(), port, HOST, Protocol.PLAIN, Handshakes.clientBuilder().build());
        try {
            server.start();
            awaitListening(port);
            silent.start();
            // The silent client is connected before the real one, so its handler has no UUID when
            // the lookup below runs.
            serverEvents.await(ServerConnectedClientEvent.class, e -> true);
            client.start();
            await("handshake", () -> client.getThread().handshakeComplete() && server.getClientManager().getClient(uuid).map(ClientHandlerThread::handshakeComplete).orElse(false));
            // Looking up by UUID passes over the silent client's handler.
            server.getClientManager().queueFor(Packet.of("hi"), uuid);
            clientEvents.await(ClientReceivedPacketEvent.class, e -> carries(e.getPacket(), "hi"));
        } finally {
            silent.close();
            client.close();
            server.close();
        }
    }

    // A closed server gives its port back, so a new server can listen on it
    @Test
    void closedServerFreesItsPort() throws Exception {
        int port = freePort();
        // The threads that exist before the server starts, so only this server's listener threads
        // are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Server server = new Server(port, Protocol.PLAIN, serverIdentity());
        server.start();
        awaitListening(port);
        server.close();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ListenerThread && !before.contains(thread)) {
                // Each new listener thread gets up to WAIT to finish and must then be dead.
                thread.join(NetTesting.WAIT);
                assertFalse(thread.isAlive());
            }
        }
        // Binding the port throws if the closed server still holds it.
        new ServerSocket(port).close();
    }

    // A packet whose rest arrives after the handler's one-second read timeout is still read whole
    @Test
    void packetSplitAcrossTheReadTimeoutArrivesWhole() throws Exception {
        int port = freePort();
        UUID uuid = UUID.randomUUID();
        Server server = new Server(port, Protocol.PLAIN, serverIdentity());
        try {
            server.start();
            awaitListening(port);
            // A raw socket, not a Client, so the frame's timing is under the test's control.
            try (Socket socket = new Socket(HOST, port)) {
                // The encoded frame of a ClientIdentity packet.
                byte[] frame = Packet.of(new ClientIdentity(uuid)).getEncodedPacket();
                socket.getOutputStream().write(frame, 0, 5);
                // 1500 ms is past the handler's one-second read timeout.
                Thread.sleep(1500);
                socket.getOutputStream().write(frame, 5, frame.length - 5);
                // The identity is registered only if the server joined both writes into one
                // packet.
                await("the client's identity", () -> server.getClientManager().getClient(uuid).map(ClientHandlerThread::handshakeComplete).orElse(false));
            }
        } finally {
            server.close();
        }
    }

    // NetUtility's self-signed key managers, and the all-trusting manager accepting their chain
    @Test
    void selfSignedKeyManagersAndAllTrusting() throws Exception {
        // Element 0 of the returned array is the key manager, with its entry under the alias
        // "selfsign".
        X509KeyManager keyManager = (X509KeyManager) NetUtility.generateSelfSigned()[0];
        X509Certificate[] chain = keyManager.getCertificateChain("selfsign");
        assertEquals(1, chain.length);
        assertEquals(2048, ((RSAPublicKey) chain[0].getPublicKey()).getModulus().bitLength());
        // verify throws unless the certificate is signed by its own key.
        chain[0].verify(chain[0].getPublicKey());
        X509TrustManager trustManager = (X509TrustManager) NetUtility.getAllTrusting()[0];
        // checkServerTrusted throws on rejection, so returning means the chain is accepted.
        trustManager.checkServerTrusted(chain, "RSA");
        // The accepted issuers are this same chain.
        assertArrayEquals(chain, trustManager.getAcceptedIssuers());
    }

}
