/*
 * Exercises symmetric and asymmetric encryption, salted hashing and block-wise sequence
 * encryption, and checks that key holders and sequences survive a CJLSC round trip. The symmetric
 * test persists a key to a file under a temporary directory and rebuilds an encrypter from it. The
 * asymmetric test pairs a private-key side with a public-key side built from encoded bytes and
 * checks both directions.
 */
package com.gmail.socraticphoenix.plasma.file.encryption;

import com.gmail.socraticphoenix.plasma.base.container.Container;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import static org.junit.jupiter.api.Assertions.*;

class EncryptionTest {

    @Test
    void symmetricEncryptsAndDecrypts(@TempDir File dir) throws Exception {
        File keyFile = new File(dir, "keys/aes.key");
        // The keys subdirectory does not exist yet, so the test relies on the constructor creating
        // it and saving the key there.
        PlasmaSymmetricEncrypter encrypter = new PlasmaSymmetricEncrypter(keyFile, PlasmaSymmetricEncrypter.AES_ALGORITHM);
        byte[] secret = "attack at dawn".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = encrypter.encrypt(secret);
        // ISO-8859-1 decodes every byte to exactly one character without failing, so searching the
        // string searches the raw ciphertext bytes.
        assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("attack"));
        // a second encrypter reads the same key back from the file
        PlasmaSymmetricEncrypter reloaded = new PlasmaSymmetricEncrypter(keyFile, PlasmaSymmetricEncrypter.AES_ALGORITHM);
        assertArrayEquals(secret, reloaded.decrypt(encrypted));
        assertEquals("attack at dawn", reloaded.decryptToString(encrypter.encryptToString("attack at dawn")));
        // encryptToString accepts both a string and raw bytes, and either result decrypts to the
        // same text.
        assertEquals("attack at dawn", reloaded.decryptToString(encrypter.encryptToString(secret)));
        // An encrypter built from the encoded key bytes and the algorithm name decrypts what the
        // file-backed one encrypted.
        assertArrayEquals(secret, new PlasmaSymmetricEncrypter(encrypter.getEncodedKey(), "AES").decrypt(encrypted));
    }

    @Test
    void keyPairBothWaysHasherAndSequence() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        PlasmaAsymmetricEncrypter privateSide = new PlasmaAsymmetricEncrypter(pair.getPrivate());
        PlasmaPublicAsymmetricEncrypter publicSide = new PlasmaPublicAsymmetricEncrypter(pair.getPublic().getEncoded(), "RSA");
        byte[] message = "hello".getBytes(StandardCharsets.UTF_8);

        // Data encrypted on the public side opens on the private side, and the reverse holds too.
        assertArrayEquals(message, privateSide.decryptPrivate(publicSide.encrypt(message)));
        assertArrayEquals(message, publicSide.decrypt(privateSide.encryptPrivate(message)));

        PlasmaHasher hasher = new PlasmaHasher("SHA-256");
        byte[] salt = PlasmaHasher.randomSalt(16);
        byte[] hash = hasher.hash(message, salt);
        // The same salt gives the same hash, and a fresh random salt gives a different one,
        // compared with MessageDigest.isEqual. SHA-256 yields 32 bytes.
        assertArrayEquals(hash, hasher.hash(message, salt));
        assertFalse(MessageDigest.isEqual(hash, hasher.hash(message, PlasmaHasher.randomSalt(16))));
        assertEquals(32, hash.length);

        // a sequence longer than one RSA block is cut in blocks; what the public side encrypts the private side decrypts
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Container<Throwable> error = new Container<>(null);
        // The encrypter and decrypter take a failure catcher, here error::set. Problems land in
        // the container instead of being thrown, so the test checks that it stays null.
        EncryptedSequence sequence = new EncryptedSequence(64, data, publicSide.encrypter(error::set));
        assertArrayEquals(data, sequence.getDecrypted(privateSide.decrypterPrivate(error::set)));
        assertNull(error.get());

        // both key sides and the sequence travel as CJLSC, as packets carry them
        JLSCCompound compound = new JLSCCompound();
        compound.put("public", publicSide);
        compound.put("private", privateSide);
        compound.put("sequence", sequence);
        // writeCompound turns the tree into bytes, and parseCompound reads them back from a
        // wrapped buffer.
        JLSCCompound read = CJLSCUtil.parseCompound(ByteBuffer.wrap(CJLSCUtil.writeCompound(compound)));
        PlasmaAsymmetricEncrypter privateRead = read.getValueAs("private", PlasmaAsymmetricEncrypter.class).get();
        PlasmaPublicAsymmetricEncrypter publicRead = read.getValueAs("public", PlasmaPublicAsymmetricEncrypter.class).get();
        assertArrayEquals(data, read.getValueAs("sequence", EncryptedSequence.class).get().getDecrypted(privateRead.decrypterPrivate(error::set)));
        assertArrayEquals(message, publicRead.decrypt(privateRead.encryptPrivate(message)));
        assertNull(error.get());

        // A private key from a freshly generated pair does not match the public key the sequence
        // was encrypted with.
        PlasmaAsymmetricEncrypter other = new PlasmaAsymmetricEncrypter(generator.generateKeyPair().getPrivate());
        // the wrong key reports its failure to the catcher
        sequence.getDecrypted(other.decrypterPrivate(error::set));
        assertNotNull(error.get());
    }

}
