/*
 * Runs each bundled service end to end over loopback. A FileServer, a QueryServer and a SyncServer
 * are each bound to a fresh port with the plain protocol and NetTesting's permissive handshakes.
 * Every test starts the server, waits until the port listens, starts the client and waits for the
 * handshake before sending anything. Answers come back through callbacks that complete
 * CompletableFutures read with a WAIT timeout. Clients and server are closed in finally, so a
 * failed assertion does not leave the port held.
 */
package com.gmail.socraticphoenix.plasma.net.implementations;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.implementations.database.querybase.QueryClient;
import com.gmail.socraticphoenix.plasma.net.implementations.database.querybase.QueryServer;
import com.gmail.socraticphoenix.plasma.net.implementations.database.syncbase.SyncClient;
import com.gmail.socraticphoenix.plasma.net.implementations.database.syncbase.SyncServer;
import com.gmail.socraticphoenix.plasma.net.implementations.file.FileClient;
import com.gmail.socraticphoenix.plasma.net.implementations.file.FileServer;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileRequestError;
import com.gmail.socraticphoenix.plasma.net.implementations.file.util.FileRequestResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static com.gmail.socraticphoenix.plasma.net.NetTesting.HOST;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.WAIT;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.await;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.awaitListening;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.clientIdentity;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.freePort;
import static com.gmail.socraticphoenix.plasma.net.NetTesting.serverIdentity;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ImplementationsTest {

    // A file over two chunks and an empty file arrive whole; a missing file is answered with its error
    @Test
    void fileServerSendsRequestedFiles(@TempDir File dir) throws Exception {
        File home = new File(dir, "home");
        home.mkdirs();
        // One full packet's worth plus 4000 bytes, so the file goes out as one full chunk and one
        // partial chunk. Seed 7 keeps the content the same on every run.
        byte[] content = new byte[FileServer.BYTES_PER_PACKET + 4000];
        new Random(7).nextBytes(content);
        File source = new File(dir, "data.bin");
        Files.write(source.toPath(), content);

        int port = freePort();
        FileServer server = new FileServer(home, port, Protocol.PLAIN, serverIdentity());
        // Copied into home before start, so the file is already there when the first request
        // arrives.
        server.copyToHome(source);
        FileClient client = new FileClient(port, HOST, Protocol.PLAIN, clientIdentity());
        try {
            server.start();
            // The client starts only once the port listens, so its connect is not refused by a
            // server thread that has not bound yet.
            awaitListening(port);
            client.start();
            await("handshake", () -> client.getClient().getThread().handshakeComplete());

            CompletableFuture<FileRequestResult> missing = new CompletableFuture<>();
            client.requestFile("absent.bin", missing::complete);
            // get throws TimeoutException if the callback never runs, which fails the test instead
            // of hanging it.
            FileRequestResult error = missing.get(WAIT, TimeUnit.MILLISECONDS);
            assertFalse(error.isSuccesful());
            assertEquals(FileRequestError.Type.FILE_NOT_FOUND, error.getError().get());

            CompletableFuture<FileRequestResult> found = new CompletableFuture<>();
            client.requestFile("data.bin", found::complete);
            FileRequestResult result = found.get(WAIT, TimeUnit.MILLISECONDS);
            assertArrayEquals(content, result.getFile().get());
            // The out directory does not exist yet, so writeTo is expected to create parent
            // directories.
            File copy = new File(dir, "out/copy.bin");
            result.writeTo(copy);
            assertArrayEquals(content, Files.readAllBytes(copy.toPath()));

            // Written straight into home while the server runs, without copyToHome.
            Files.write(new File(home, "empty.bin").toPath(), new byte[0]);
            CompletableFuture<FileRequestResult> empty = new CompletableFuture<>();
            client.requestFile("empty.bin", empty::complete);
            File emptyCopy = new File(dir, "out/empty.bin");
            empty.get(WAIT, TimeUnit.MILLISECONDS).writeTo(emptyCopy);
            assertEquals(0, emptyCopy.length());
            // length is also 0 for a missing file, so isFile is what proves the empty file was
            // actually written.
            assertTrue(emptyCopy.isFile());
        } finally {
            client.close();
            server.close();
        }
    }

    // Set and add through the server's configuration, queries answered, the file saved on close
    @Test
    void queryServerAnswersQueries(@TempDir File dir) throws Exception {
        File db = new File(dir, "db.jlsc");
        JLSConfiguration config = new JLSConfiguration(db);
        JLSCCompound user = new JLSCCompound();
        user.put("name", "bob");
        config.put("user", user);
        // scores starts as [1, 2], so after the add below it should read [1, 2, 3].
        config.put("scores", JLSCArray.of(1, 2));

        int port = freePort();
        QueryServer server = new QueryServer(config, port, Protocol.PLAIN, serverIdentity());
        QueryClient client = new QueryClient(port, HOST, Protocol.PLAIN, clientIdentity());
        try {
            server.start();
            awaitListening(port);
            client.start();
            await("handshake", () -> client.getClient().getThread().handshakeComplete());

            // Sets a key that does not exist yet inside the existing user compound. set and add
            // are sent without waiting for any reply.
            client.set(JLSCQuery.of("user.age"), 30);
            client.add(JLSCQuery.of("scores"), 3);
            CompletableFuture<Optional<JLSCValue>> age = new CompletableFuture<>();
            CompletableFuture<Optional<JLSCValue>> scores = new CompletableFuture<>();
            CompletableFuture<Optional<JLSCValue>> missing = new CompletableFuture<>();
            // These queries follow the set and add on the same connection, and the test relies on
            // the server handling them in that order.
            client.query(JLSCQuery.of("user.age"), age::complete);
            client.query(JLSCQuery.of("scores"), scores::complete);
            client.query(JLSCQuery.of("user.email"), missing::complete);
            // Read as a Number and converted, so the check holds whatever numeric type the value
            // comes back as.
            assertEquals(30, age.get(WAIT, TimeUnit.MILLISECONDS).get().getValueAs(Number.class).get().intValue());
            JLSCArray list = scores.get(WAIT, TimeUnit.MILLISECONDS).get().getAsArray().get();
            assertEquals(3, list.size());
            // Index 2 holds the appended element.
            assertEquals(3, list.getAsNumber(2).get().intValue());
            // A query for a path that does not exist completes with an empty Optional rather than
            // an error.
            assertFalse(missing.get(WAIT, TimeUnit.MILLISECONDS).isPresent());
        } finally {
            client.close();
            server.close();
        }
        // Read after close, so this checks that closing the server saved the configuration to
        // db.jlsc.
        JLSCCompound saved = JLSConfiguration.load(db).getRoot();
        assertEquals(30, JLSCQuery.of("user.age").query(saved).get().getValueAs(Number.class).get().intValue());
    }

    // A set by one client and an add by another reach the server and the other client
    @Test
    void syncServerSharesChanges(@TempDir File dir) throws Exception {
        JLSConfiguration serverConfig = new JLSConfiguration(new File(dir, "server.jlsc"));
        // Client a's file has the .cjlsc name and is paired with true below, and the end of the
        // test reads it with loadCompressed.
        File firstFile = new File(dir, "first.cjlsc");
        JLSConfiguration first = new JLSConfiguration(firstFile);
        JLSConfiguration second = new JLSConfiguration(new File(dir, "second.jlsc"));
        for (JLSConfiguration config : new JLSConfiguration[] {serverConfig, first, second}) {
            // All three start with an empty log, so b's add shows up as exactly one element
            // everywhere.
            config.put("log", new JLSCArray());
        }

        int port = freePort();
        SyncServer server = new SyncServer(serverConfig, port, Protocol.PLAIN, serverIdentity());
        SyncClient a = new SyncClient(first, port, HOST, true, Protocol.PLAIN, clientIdentity());
        SyncClient b = new SyncClient(second, port, HOST, false, Protocol.PLAIN, clientIdentity());
        try {
            server.start();
            awaitListening(port);
            a.start();
            b.start();
            // Also waits until the server's client manager knows both uuids, so a change from one
            // client can be passed on to the other.
            await("handshakes", () -> a.getClient().getThread().handshakeComplete() && b.getClient().getThread().handshakeComplete()
                    && server.getClientManager().getClient(a.getUuid()).isPresent() && server.getClientManager().getClient(b.getUuid()).isPresent());

            a.set(JLSCQuery.of("motd"), "hello");
            b.add(JLSCQuery.of("log"), "joined");
            // second is b's configuration, so this waits for a's set to reach b. The next wait
            // checks that b's add reached a.
            await("the set at the other client", () -> second.getRoot().getAsString("motd").map("hello"::equals).orElse(false));
            await("the add at the other client", () -> first.getRoot().getAsArray("log").map(log -> log.size() == 1).orElse(false));
            // The server's own configuration receives both changes too.
            assertEquals(Optional.of("hello"), serverConfig.getRoot().getAsString("motd"));
            assertEquals(Optional.of("joined"), serverConfig.getRoot().getAsArray("log").get().getAsString(0));
            // b.query answers with an Optional directly, with no callback.
            assertEquals(Optional.of("hello"), b.query(JLSCQuery.of("motd")).flatMap(JLSCValue::getAsString));
            // Closed before the check so a's configuration is written to firstFile, which is then
            // read back and compared to the in-memory root.
            a.close();
            assertEquals(first.getRoot(), JLSConfiguration.loadCompressed(firstFile).getRoot());
        } finally {
            a.close();
            b.close();
            server.close();
        }
    }

}
