/*
 * Checks two app-layer stores without a network. PasswordDatabase registers a user, checks hashes
 * built from the stored salt and iteration count, and reloads its JLSC file with the algorithm
 * kept. PermissionManager is checked for its set, get and getOrCreate rules and for a round trip
 * through a Packet's encoded frame.
 */
package com.gmail.socraticphoenix.plasma.net.app;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AppTest {

    // Register, check hashes, save, and check again after loading the file
    @Test
    void passwordDatabaseRegistersAndReloads(@TempDir File dir) throws Exception {
        File file = new File(dir, "users.jlsc");
        // The two-argument constructor picks the hash algorithm. The one-argument constructor used
        // on reload takes the algorithm from the file instead.
        PasswordDatabase database = new PasswordDatabase(new JLSConfiguration(file), "SHA-512");
        database.register("bob", "hunter2");
        PasswordDatabase.PartialEntry entry = database.getEntry("bob").get();
        assertEquals(PasswordDatabase.SALT_LENGTH, entry.getSalt().length);
        // isValid is given a finished hash, so the test rebuilds it from the password with the
        // stored salt and iteration count. A wrong password gives a different hash.
        assertTrue(database.isValid("bob", database.createHash("hunter2", entry.getSalt(), entry.getIterations())));
        assertFalse(database.isValid("bob", database.createHash("hunter3", entry.getSalt(), entry.getIterations())));
        assertFalse(database.getEntry("alice").isPresent());
        // An unknown user is rejected, even with an empty hash, rather than causing an exception.
        assertFalse(database.isValid("alice", new byte[0]));
        database.save();
        // looking up an unknown user stores nothing for it
        assertFalse(Files.readString(file.toPath()).contains("alice"));

        PasswordDatabase loaded = new PasswordDatabase(JLSConfiguration.load(file));
        assertEquals("SHA-512", loaded.getHasher().getAlgorithm());
        assertEquals(entry.getIterations(), loaded.getEntry("bob").get().getIterations());
        assertTrue(loaded.isValid("bob", loaded.createHash("hunter2", entry.getSalt(), entry.getIterations())));
    }

    // Set replaces, getOrCreate stores its default, and the manager travels in a packet
    @Test
    void permissionManager() throws Exception {
        PermissionManager permissions = new PermissionManager();
        permissions.set("bob", "fly", true);
        // The second set overwrites the first, leaving one entry whose value is false.
        permissions.set("bob", "fly", false);
        assertFalse(permissions.get("bob", "fly").get().isValue());
        assertEquals(1, permissions.getPermissions("bob").size());
        // getOrCreate returns the default when the permission is absent and also stores it, as the
        // next line checks.
        assertTrue(permissions.getOrCreate("bob", "swim", true).isValue());
        assertTrue(permissions.get("bob", "swim").get().isValue());
        assertFalse(permissions.get("alice", "fly").isPresent());
        // The test expects clearing the returned collection to leave both entries inside the
        // manager.
        permissions.getPermissions("bob").clear();
        assertEquals(2, permissions.getPermissions("bob").size());

        ByteBuffer frame = ByteBuffer.wrap(Packet.of(permissions).getEncodedPacket());
        // The encoded frame is one flag byte, an int length and then that many payload bytes. The
        // flag is compared against Packet.TRUE to tell whether the payload is compressed, and
        // ByteBuffer reads the int big-endian.
        boolean compressed = frame.get() == Packet.TRUE;
        byte[] payload = new byte[frame.getInt()];
        frame.get(payload);
        // Decoding needs the flag too, so that a compressed payload is inflated before the value
        // is read back as a PermissionManager.
        PermissionManager received = Packet.of(payload, compressed).getValue().getValueAs(PermissionManager.class).get();
        assertFalse(received.get("bob", "fly").get().isValue());
        assertTrue(received.get("bob", "swim").get().isValue());
    }

}
