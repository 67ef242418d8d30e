/*
 * Helpers the net tests share. freePort picks a port on HOST for each server. awaitListening holds
 * the test until something listens on that port. await and Recorder.await then poll a condition,
 * or the recorded events, every 10 ms and fail the test after WAIT milliseconds. serverIdentity
 * and clientIdentity supply handshake stacks, and keystore writes a PKCS12 file for TLS runs.
 */
package com.gmail.socraticphoenix.plasma.net;

import com.gmail.socraticphoenix.plasma.local.LocalServices;
import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;
import com.gmail.socraticphoenix.plasma.net.handshake.ClientHandshake;
import com.gmail.socraticphoenix.plasma.net.handshake.HandshakeResult;
import com.gmail.socraticphoenix.plasma.net.handshake.Handshakes;
import com.gmail.socraticphoenix.plasma.net.handshake.ServerHandshake;
import com.gmail.socraticphoenix.plasma.reflection.event.BaseEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.EventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Shared by the net tests: loopback ports, bounded waits, an event recorder and a TLS keystore.
 */
public class NetTesting {
    public static final String HOST = "127.0.0.1";
    /**
     * Milliseconds, so every bounded wait here, and each future.get in the tests, gives up after
     * ten seconds.
     */
    public static final long WAIT = 10000;

    public static int freePort() throws IOException {
        // Port 0 lets the system pick a free ephemeral port. The socket is closed on return so the
        // server under test can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static Supplier<Stack<ServerHandshake>> serverIdentity() {
        // The server's first handshake step returns a successful result for whatever pair it gets,
        // so any client passes.
        return Handshakes.serverBuilder().first(pair -> HandshakeResult.succesful()).build();
    }

    public static Supplier<Stack<ClientHandshake>> clientIdentity() {
        return Handshakes.clientBuilder().first().build();
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before the deadline, so one that turns true just as time runs
        // out still passes. fail throws, which is what ends the loop on timeout.
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Waits until something listens on the port (Server binds in its own thread). Reads the
     * kernel's socket table, so no probe connection reaches the server; elsewhere it just pauses.
     */
    public static void awaitListening(int port) throws Exception {
        // Port 8080 becomes ":1F90" and port 80 becomes ":0050", the form the local-address column
        // takes in /proc/net/tcp, where ports are written in hexadecimal.
        String local = String.format(":%04X", port);
        Path tcp = Paths.get("/proc/net/tcp"), tcp6 = Paths.get("/proc/net/tcp6");
        if (!Files.exists(tcp)) {
            Thread.sleep(1000);
            return;
        }
        await("a listener on port " + port, () -> {
            try {
                // Copied into an ArrayList because readAllLines does not promise a list that can
                // be added to. IPv6 listeners appear only in tcp6.
                List<String> lines = new ArrayList<>(Files.readAllLines(tcp));
                if (Files.exists(tcp6)) {
                    lines.addAll(Files.readAllLines(tcp6));
                }
                // Each row is split on whitespace: field 1 is the local address and port, and
                // field 3 is the socket state, where 0A marks a listening socket. The header row
                // has "local_address" in field 1, so it never matches.
                return lines.stream().map(line -> line.trim().split("\\s+")).anyMatch(f -> f.length > 3 && f[1].endsWith(local) && f[3].equals("0A"));
            } catch (IOException e) {
                // A read error counts as not yet listening, so polling goes on until WAIT runs
                // out.
                return false;
            }
        });
    }

    /**
     * A PKCS12 keystore file holding a 2048-bit key and its certificate from the project's own
     * generator.
     */
    public static File keystore(File dir, String password) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Certificate certificate = LocalServices.getServiceOrException(CertificateGenerator.class).createSelfSigned("CN=localhost", pair, 1, "SHA256withRSA");
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null initialises an empty keystore, which must happen before any entry can
        // be set.
        store.load(null, null);
        // The key is stored under alias plasma with a one-certificate chain and is protected by
        // the same password as the file.
        store.setKeyEntry("plasma", pair.getPrivate(), password.toCharArray(), new Certificate[] {certificate});
        // Always named keys.p12, so a second call with the same directory overwrites the first
        // file.
        File file = new File(dir, "keys.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password.toCharArray());
        }
        return file;
    }

    public static class Recorder {
        /**
         * A copy-on-write list lets all() iterate over a snapshot while record adds events from
         * another thread.
         */
        public final List<BaseEvent> events = new CopyOnWriteArrayList<>();

        @EventListener
        public void record(BaseEvent event) {
            this.events.add(event);
        }

        public <T> List<T> all(Class<T> type) {
            // Filters by runtime type, so asking for a supertype also returns its subclasses'
            // events.
            return this.events.stream().filter(type::isInstance).map(type::cast).collect(java.util.stream.Collectors.toList());
        }

        public <T> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT;
            // Each pass rescans every recorded event from the start, so an event recorded before
            // this call is found too.
            while (System.currentTimeMillis() < end) {
                for (T event : this.all(type)) {
                    if (test.test(event)) {
                        return event;
                    }
                }
                Thread.sleep(10);
            }
            // fail always throws; its generic return type only lets the method compile. The
            // message lists every event seen, to show what arrived instead.
            return fail("Timed out waiting for " + type.getSimpleName() + ", saw " + this.events);
        }
    }

}
