/*
 * Stores salted, repeatedly hashed passwords for named users inside a JLSC configuration, under a
 * "users" compound keyed by user name, and keeps the hash algorithm's name beside it. register
 * builds an entry with a random salt and a random iteration count, then writes salt, iterations
 * and hash into that user's compound. getEntry returns only the iterations and salt, which is what
 * a caller needs to recompute the hash with createHash. isValid compares a supplied hash with the
 * stored one. Changes stay in memory until save writes the configuration.
 */
package com.gmail.socraticphoenix.plasma.net.app;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaHasher;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.JLSCSkeleton;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifier;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifiers;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.IntRange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Optional;

public class PasswordDatabase extends PlasmaObject {

    public static final String ALGORITHM = "algorithm";
    public static final String USERS = "users";
    public static final String SALT = "salt";
    public static final String ITERATIONS = "iterations";
    public static final String HASH = "hash";

    /**
     * createEntry(String, PlasmaHasher) draws each new user's iteration count at random from this
     * range.
     */
    public static final IntRange ITERATION_RANGE = new IntRange(10000, 60000);
    public static final int SALT_LENGTH = 32;

    /**
     * A user compound counts as a usable entry only when salt and hash check as byte arrays and
     * iterations checks as a number; getEntry and isValid both depend on this check.
     */
    public static final JLSCVerifier USER_ENTRY = JLSCSkeleton.builder()
            .entry(JLSCQuery.of(SALT), JLSCVerifiers.type(byte[].class))
            .entry(JLSCQuery.of(ITERATIONS), JLSCVerifiers.type(Number.class))
            .entry(JLSCQuery.of(HASH), JLSCVerifiers.type(byte[].class))
            .build();

    private JLSConfiguration configuration;
    private PlasmaHasher hasher;

    /**
     * Always overwrites the algorithm name stored in the configuration with the one given, so the
     * next load of the configuration picks up this algorithm.
     */
    public PasswordDatabase(JLSConfiguration configuration, String algorithm) throws NoSuchAlgorithmException {
        this.configuration = configuration;
        this.hasher = new PlasmaHasher(algorithm);
        this.configuration.put(ALGORITHM, algorithm);
    }

    public PasswordDatabase(JLSConfiguration configuration) throws NoSuchAlgorithmException {
        // Reuses the algorithm recorded by an earlier instance, and falls back to SHA-256 when the
        // configuration has none.
        this(configuration, configuration.getAsString(ALGORITHM).orElse("SHA-256"));
    }

    public byte[] createHash(String password, byte[] salt, int iterations) {
        return createHash(password, salt, iterations, hasher);
    }

    public PlasmaHasher getHasher() {
        return hasher;
    }

    public static Entry createEntry(String password, byte[] salt, int iterations, PlasmaHasher hasher) {
        return new Entry(iterations, createHash(password, salt, iterations, hasher), salt);
    }

    /**
     * The chain starts from the UTF-8 password bytes, and each round hashes the previous result
     * followed by the password bytes, with the salt. For example, with password "ab" and 2
     * iterations, round one hashes "abab" and round two hashes h1 + "ab". With 0 iterations the
     * raw password bytes come back. The loop in createEntry(String, PlasmaHasher) must stay
     * byte-for-byte the same, or stored hashes will stop matching.
     */
    public static byte[] createHash(String password, byte[] salt, int iterations, PlasmaHasher hasher) {
        byte[] pass = password.getBytes(StandardCharsets.UTF_8);
        password = null;

        byte[] hash = pass;
        for (int i = 0; i < iterations; i++) {
            // The buffer is sized for the previous hash plus the password, and those two are
            // copied in that order.
            byte[] toHash = new byte[pass.length + hash.length];

            int index = 0;
            for (int j = 0; j < hash.length; j++) {
                toHash[index] = hash[j];
                index++;
            }

            for (int j = 0; j < pass.length; j++) {
                toHash[index] = pass[j];
                index++;
            }

            hash = hasher.hash(toHash, salt);
        }
        System.gc();

        return hash;
    }

    /**
     * Builds the same hash chain as createHash, but with a fresh 32-byte salt and a randomly
     * chosen iteration count, and returns all three together.
     */
    public static Entry createEntry(String password, PlasmaHasher hasher) {
        byte[] salt = PlasmaHasher.randomSalt(SALT_LENGTH);
        byte[] pass = password.getBytes(StandardCharsets.UTF_8);
        password = null;

        byte[] hash = pass;
        int iterations = ITERATION_RANGE.randomElement(new SecureRandom());
        for (int i = 0; i < iterations; i++) {
            byte[] toHash = new byte[pass.length + hash.length];

            int index = 0;
            for (int j = 0; j < hash.length; j++) {
                toHash[index] = hash[j];
                index++;
            }

            for (int j = 0; j < pass.length; j++) {
                toHash[index] = pass[j];
                index++;
            }
            hash = hasher.hash(toHash, salt);
        }
        System.gc();
        return new Entry(iterations, hash, salt);
    }

    /**
     * register and the lazy creation in getUser and getUsers change only the in-memory
     * configuration; nothing reaches storage until this call.
     */
    public void save() throws IOException, JLSCException {
        this.configuration.write();
    }

    /**
     * Returns the stored iterations and salt, or empty when the user is unknown or the stored
     * compound fails USER_ENTRY.
     */
    public Optional<PartialEntry> getEntry(String user) {
        // A lookup adds no entry, so an unknown user is not stored by asking for it.
        JLSCCompound compound = this.getUsers().getAsCompound(user).orElseGet(JLSCCompound::new);
        if(USER_ENTRY.verify(JLSCValue.of(compound)).isSuccesful()) {
            // The unchecked get() calls rely on the USER_ENTRY verification above having confirmed
            // that both values are present with the right types.
            return Optional.of(new PartialEntry(compound.getAsNumber(ITERATIONS).get().intValue(), compound.getValueAs(SALT, byte[].class).get()));
        } else {
            return Optional.empty();
        }
    }

    /**
     * The hash must be the complete createHash result for this user's stored salt and iteration
     * count; an unknown or malformed user gives false.
     */
    public boolean isValid(String user, byte[] hash) {
        JLSCCompound compound = this.getUsers().getAsCompound(user).orElseGet(JLSCCompound::new);
        return USER_ENTRY.verify(JLSCValue.of(compound)).isSuccesful() && Arrays.equals(compound.getValueAs(HASH, byte[].class).get(), hash);
    }

    /**
     * Replaces any existing entry for the user, with a new salt and iteration count each time; the
     * change is not persisted until save.
     */
    public void register(String user, String password) {
        Entry entry = createEntry(password, this.hasher);
        JLSCCompound compound = this.getUser(user);
        compound.put(SALT, entry.getSalt());
        compound.put(ITERATIONS, entry.getIterations());
        compound.put(HASH, entry.getHash());
    }

    /**
     * Unlike the lookups in getEntry and isValid, this adds an empty compound for a missing user,
     * so register always has somewhere to write.
     */
    private JLSCCompound getUser(String user) {
        JLSCCompound users = this.getUsers();
        if(!users.get(user).isPresent()) {
            users.put(user, new JLSCCompound());
        }
        return users.getAsCompound(user).get();
    }

    /**
     * Creates the users compound on first use, so every caller can call get() on the result.
     */
    private JLSCCompound getUsers() {
        if (!this.configuration.getAsCompound(USERS).isPresent()) {
            this.configuration.put(USERS, new JLSCCompound());
        }
        return this.configuration.getAsCompound(USERS).get();
    }

    @Serializable
    public static class Entry extends PlasmaObject {
        @Serialize(name = ITERATIONS)
        private int iterations;

        @Serialize(name = HASH)
        private byte[] hash;

        @Serialize(name = SALT)
        private byte[] salt;

        /**
         * A no-argument constructor for the serializer, which fills the fields by their serialized
         * names.
         */
        @SerializationConstructor
        private Entry() {}

        public Entry(int iterations, byte[] hash, byte[] salt) {
            this.iterations = iterations;
            this.hash = hash;
            this.salt = salt;
        }

        public int getIterations() {
            return iterations;
        }

        public byte[] getHash() {
            return hash;
        }

        public byte[] getSalt() {
            return salt;
        }
    }

    @Serializable
    public static class PartialEntry extends PlasmaObject {
        @Serialize(name = ITERATIONS)
        private int iterations;

        @Serialize(name = SALT)
        private byte[] salt;

        @SerializationConstructor
        private PartialEntry() {}

        public PartialEntry(int iterations, byte[] salt) {
            this.iterations = iterations;
            this.salt = salt;
        }

        public int getIterations() {
            return iterations;
        }

        public byte[] getSalt() {
            return salt;
        }
    }

}
