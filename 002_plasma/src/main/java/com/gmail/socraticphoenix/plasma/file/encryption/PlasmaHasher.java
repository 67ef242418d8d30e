/*
 * Hashes salted data with one reused MessageDigest per hasher, and makes random salts from a
 * SecureRandom that all hashers share. The salt is fed in before the data, so the same salt and
 * data must be given to get the same hash again.
 */
package com.gmail.socraticphoenix.plasma.file.encryption;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PlasmaHasher extends PlasmaObject {
    /**
     * Length in bytes used by the no-argument randomSalt.
     */
    private static final int DEFAULT_SALT_LENGTH = 32;
    private static SecureRandom random = new SecureRandom();

    /**
     * Reused across calls instead of being created each time, which is why hash must be
     * synchronized.
     */
    private MessageDigest digest;
    private String algorithm;

    public PlasmaHasher(String algorithm) throws NoSuchAlgorithmException {
        this.digest = MessageDigest.getInstance(algorithm);
        this.algorithm = algorithm;
    }

    /**
     * Digests the salt, then the data; a MessageDigest is not thread-safe, hence synchronized.
     */
    public synchronized byte[] hash(byte[] data, byte[] salt) {
        // Clears any partial state left from an earlier use before the new salt goes in.
        this.digest.reset();
        this.digest.update(salt);
        // digest(data) appends the data, finishes the hash and resets the digest in one step.
        return this.digest.digest(data);
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public static byte[] randomSalt() {
        return PlasmaHasher.randomSalt(DEFAULT_SALT_LENGTH);
    }

    /**
     * A length of zero gives an empty salt; a negative length throws NegativeArraySizeException.
     */
    public static byte[] randomSalt(int length) {
        byte[] salt = new byte[length];
        random.nextBytes(salt);
        return salt;
    }

}
