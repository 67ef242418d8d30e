/*
 * Builds ready-made client and server handshake chains that match each other step for step:
 * serverApp with clientApp, serverKey with clientKey, and serverPassword with clientPassword. Each
 * step waits for one packet type and replies by queuing the next packet, so the server's step list
 * and the client's step list interleave as a conversation. The key chains check that the server
 * holds a private key matching one of the client's public keys, by having the server encrypt a
 * client-chosen EncryptionTransaction. The app chains add a password check on top. Client steps
 * share state through the client's handshake cache under the keys "e" and "k".
 */
package com.gmail.socraticphoenix.plasma.net.handshake;

import com.gmail.socraticphoenix.plasma.base.container.Container;
import com.gmail.socraticphoenix.plasma.file.encryption.EncryptedSequence;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaAsymmetricEncrypter;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaHasher;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaPublicAsymmetricEncrypter;
import com.gmail.socraticphoenix.plasma.net.app.PasswordDatabase;
import com.gmail.socraticphoenix.plasma.net.packet.EncryptionTransaction;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
import com.gmail.socraticphoenix.plasma.net.packet.StartHandshakeIndication;
import com.gmail.socraticphoenix.plasma.net.packet.clientbound.PartialPasswordInformation;
import com.gmail.socraticphoenix.plasma.net.packet.serverbound.PasswordInformation;
import com.gmail.socraticphoenix.plasma.net.packet.serverbound.SecurePasswordInformation;
import com.gmail.socraticphoenix.plasma.reflection.CastableValue;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface Handshakes {

    /**
     * Server side of the app handshake. On ClientIdentity it records the UUID and sends
     * StartHandshakeIndication. It then encrypts the client's challenge with the private key,
     * sends the stored password entry, and finally checks the hashed password the client returns.
     */
    static ServerHandshakeBuilder serverApp(PlasmaAsymmetricEncrypter key, PasswordDatabase database) {
        return Handshakes.serverBuilder()
                .first(pair -> {
                    pair.getA().queue(Packet.of(new StartHandshakeIndication()));
                    return HandshakeResult.succesful();
                })
                .next(EncryptionTransaction.class, pair -> {
                    try {
                        // The challenge content is encrypted with the private key and sent back,
                        // so the client can decrypt it with the matching public key and compare it
                        // with what it sent.
                        pair.getA().queue(Packet.of(new EncryptionTransaction(key.encryptPrivate(pair.getB().getValue().getValueAs(EncryptionTransaction.class).get().getContent()))));
                        return HandshakeResult.succesful();
                    } catch (InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException e) {
                        return HandshakeResult.error("Couldn't encrypt the salt: " + e.getMessage());
                    }
                })
                .next(StartHandshakeIndication.class, pair -> {
                    // Entries are looked up by the string form of the UUID set in the first step;
                    // an unknown UUID ends the handshake with an error.
                    Optional<PasswordDatabase.PartialEntry> entryOptional = database.getEntry(pair.getA().getUuid().toString());
                    if (entryOptional.isPresent()) {
                        // Sends the hasher's algorithm name along with the partial entry, whose
                        // salt and iteration count the client reads, so the client can hash its
                        // password the same way.
                        pair.getA().queue(Packet.of(new PartialPasswordInformation(database.getHasher().getAlgorithm(), entryOptional.get())));
                        return HandshakeResult.succesful();
                    }
                    return HandshakeResult.error("No user registered for: " + pair.getA().getUuid());
                })
                .next(SecurePasswordInformation.class, pair -> {
                    SecurePasswordInformation information = pair.getB().getValue().getValueAs(SecurePasswordInformation.class).get();
                    // Decryption failures are reported through error::set instead of being thrown,
                    // so the container is checked after isValid returns.
                    Container<Throwable> error = new Container<>(null);
                    // The validity check runs first. An invalid password reports "Invalid
                    // password" even if decryption also recorded an error; only a valid result
                    // leads on to the error check.
                    if (database.isValid(pair.getA().getUuid().toString(), information.getPassword().getDecrypted(key.decrypterPrivate(error::set)))) {
                        if (error.get() == null) {
                            return HandshakeResult.succesful();
                        }
                        return HandshakeResult.error("Error while decrypting password: " + error.get().getMessage());
                    }
                    return HandshakeResult.error("Invalid password");
                });
    }

    /**
     * Client side of the app handshake. The Container is read only when the password step runs, so
     * its value can be set after the builder is made. The keys are the server public keys accepted
     * in the key check.
     */
    static ClientHandshakeBuilder clientApp(Container<String> password, int integrity, PlasmaPublicAsymmetricEncrypter... keys) {
        return Handshakes.clientBuilder()
                .first()
                .next(StartHandshakeIndication.class, pair -> {
                    // The challenge built from integrity is kept under "e" so the next step can
                    // compare the server's reply with it.
                    EncryptionTransaction e = new EncryptionTransaction(integrity);
                    pair.getA().getHandshakeCache().put("e", CastableValue.of(e));
                    pair.getA().queue(Packet.of(e));
                    return HandshakeResult.succesful();
                })
                .next(EncryptionTransaction.class, pair -> {
                    byte[] result = pair.getB().getValue().getValueAs(EncryptionTransaction.class).get().getContent();
                    // Each key is tried in the given order. The first key whose decryption equals
                    // the cached challenge is stored under "k", and the rest are skipped. With no
                    // keys, or no match, the step fails.
                    for (PlasmaPublicAsymmetricEncrypter encrypter : keys) {
                        try {
                            // If the value under "e" is not an EncryptionTransaction, an empty
                            // array is compared instead, so only a decryption to an empty array
                            // could match.
                            if (Arrays.equals(encrypter.decrypt(result), ((CastableValue) pair.getA().getHandshakeCache().get("e")).getValueAs(EncryptionTransaction.class).orElse(new EncryptionTransaction(new byte[0])).getContent())) {
                                pair.getA().getHandshakeCache().put("k", CastableValue.of(encrypter));
                                // Asks the server for the password entry; the server's third step
                                // answers with PartialPasswordInformation.
                                pair.getA().queue(Packet.of(new StartHandshakeIndication()));
                                return HandshakeResult.succesful();
                            }
                        } catch (InvalidKeyException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException ignored) {
                            // this key can't decrypt the sequence, try the next one
                        }
                    }
                    return HandshakeResult.error("No key can properly decrypt verification sequence");
                })
                .next(PartialPasswordInformation.class, pair -> {
                    PartialPasswordInformation information = pair.getB().getValue().getValueAs(PartialPasswordInformation.class).get();
                    // Reads the key chosen in the previous step; an absent or differently typed
                    // value leads to the continuity error below.
                    Optional<PlasmaPublicAsymmetricEncrypter> encrypterOptional = ((CastableValue) pair.getA().getHandshakeCache().get("k")).getValueAs(PlasmaPublicAsymmetricEncrypter.class);
                    if (encrypterOptional.isPresent()) {
                        Container<Throwable> error = new Container<>(null);
                        PlasmaPublicAsymmetricEncrypter encrypter = encrypterOptional.get();
                        SecurePasswordInformation secureInformation;
                        try {
                            // Hashes the password with the salt, iteration count and algorithm
                            // sent by the server. The hash is then wrapped in an EncryptedSequence
                            // using the chosen key's encrypter, with a fixed first argument of 64.
                            secureInformation = new SecurePasswordInformation(information.getAlgorithm(), information.getEntry(), new EncryptedSequence(64, PasswordDatabase.createHash(password.get(), information.getEntry().getSalt(), information.getEntry().getIterations(), new PlasmaHasher(information.getAlgorithm())), encrypter.encrypter(error::set)));
                        } catch (NoSuchAlgorithmException e) {
                            return HandshakeResult.error("Unknown algorithm while hashing password: " + information.getAlgorithm());
                        }
                        // The packet is queued whether or not the encrypter reported an error; the
                        // check below only decides this step's result.
                        pair.getA().queue(Packet.of(secureInformation));
                        if (error.get() == null) {
                            return HandshakeResult.succesful();
                        }
                        return HandshakeResult.error("Error while encrypting password: " + error.get().getMessage());
                    }
                    return HandshakeResult.error("Local handshake continuity error, expected handshake cache to contain encrypter at key 'k'");
                });
    }

    /**
     * Same chain as the Container overload, but the password is fixed when the builder is made.
     * The EncryptedSequence also gets the length of the key's encoded form as its first argument
     * instead of 64.
     */
    static ClientHandshakeBuilder clientApp(String password, int integrity, PlasmaPublicAsymmetricEncrypter... keys) {
        return Handshakes.clientBuilder()
                .first()
                .next(StartHandshakeIndication.class, pair -> {
                    EncryptionTransaction e = new EncryptionTransaction(integrity);
                    pair.getA().getHandshakeCache().put("e", CastableValue.of(e));
                    pair.getA().queue(Packet.of(e));
                    return HandshakeResult.succesful();
                })
                .next(EncryptionTransaction.class, pair -> {
                    byte[] result = pair.getB().getValue().getValueAs(EncryptionTransaction.class).get().getContent();
                    for (PlasmaPublicAsymmetricEncrypter encrypter : keys) {
                        try {
                            if (Arrays.equals(encrypter.decrypt(result), ((CastableValue) pair.getA().getHandshakeCache().get("e")).getValueAs(EncryptionTransaction.class).orElse(new EncryptionTransaction(new byte[0])).getContent())) {
                                pair.getA().getHandshakeCache().put("k", CastableValue.of(encrypter));
                                pair.getA().queue(Packet.of(new StartHandshakeIndication()));
                                return HandshakeResult.succesful();
                            }
                        } catch (InvalidKeyException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException ignored) {
                            // this key can't decrypt the sequence, try the next one
                        }
                    }
                    return HandshakeResult.error("No key can properly decrypt verification sequence");
                })
                .next(PartialPasswordInformation.class, pair -> {
                    PartialPasswordInformation information = pair.getB().getValue().getValueAs(PartialPasswordInformation.class).get();
                    Optional<PlasmaPublicAsymmetricEncrypter> encrypterOptional = ((CastableValue) pair.getA().getHandshakeCache().get("k")).getValueAs(PlasmaPublicAsymmetricEncrypter.class);
                    if (encrypterOptional.isPresent()) {
                        Container<Throwable> error = new Container<>(null);
                        PlasmaPublicAsymmetricEncrypter encrypter = encrypterOptional.get();
                        SecurePasswordInformation secureInformation;
                        try {
                            secureInformation = new SecurePasswordInformation(information.getAlgorithm(), information.getEntry(), new EncryptedSequence(encrypter.getEncodedKey().length, PasswordDatabase.createHash(password, information.getEntry().getSalt(), information.getEntry().getIterations(), new PlasmaHasher(information.getAlgorithm())), encrypter.encrypter(error::set)));
                        } catch (NoSuchAlgorithmException e) {
                            return HandshakeResult.error("Unknown algorithm while hashing password: " + information.getAlgorithm());
                        }
                        pair.getA().queue(Packet.of(secureInformation));
                        if (error.get() == null) {
                            return HandshakeResult.succesful();
                        }
                        return HandshakeResult.error("Error while encrypting password: " + error.get().getMessage());
                    }
                    return HandshakeResult.error("Local handshake continuity error, expected handshake cache to contain encrypter at key 'k'");
                });
    }

    /**
     * Server half of the key check only: record the UUID, send StartHandshakeIndication, then
     * return the client's challenge encrypted with the private key.
     */
    static ServerHandshakeBuilder serverKey(PlasmaAsymmetricEncrypter key) {
        return Handshakes.serverBuilder()
                .first(pair -> {
                    pair.getA().queue(Packet.of(new StartHandshakeIndication()));
                    return HandshakeResult.succesful();
                })
                .next(EncryptionTransaction.class, pair -> {
                    try {
                        pair.getA().queue(Packet.of(new EncryptionTransaction(key.encryptPrivate(pair.getB().getValue().getValueAs(EncryptionTransaction.class).get().getContent()))));
                        return HandshakeResult.succesful();
                    } catch (InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException e) {
                        return HandshakeResult.error("Couldn't encrypt the salt: " + e.getMessage());
                    }
                });
    }

    /**
     * Client half of the key check only: send a challenge, then accept if any key decrypts the
     * server's reply to it. Unlike clientApp, it neither caches the key nor sends a further
     * packet.
     */
    static ClientHandshakeBuilder clientKey(int integrity, PlasmaPublicAsymmetricEncrypter... keys) {
        return Handshakes.clientBuilder()
                .first()
                .next(StartHandshakeIndication.class, pair -> {
                    EncryptionTransaction e = new EncryptionTransaction(integrity);
                    pair.getA().getHandshakeCache().put("e", CastableValue.of(e));
                    pair.getA().queue(Packet.of(e));
                    return HandshakeResult.succesful();
                })
                .next(EncryptionTransaction.class, pair -> {
                    byte[] result = pair.getB().getValue().getValueAs(EncryptionTransaction.class).get().getContent();
                    for (PlasmaPublicAsymmetricEncrypter encrypter : keys) {
                        try {
                            if (Arrays.equals(encrypter.decrypt(result), ((CastableValue) pair.getA().getHandshakeCache().get("e")).getValueAs(EncryptionTransaction.class).orElse(new EncryptionTransaction(new byte[0])).getContent())) {
                                return HandshakeResult.succesful();
                            }
                        } catch (InvalidKeyException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException ignored) {
                            // this key can't decrypt the sequence, try the next one
                        }
                    }
                    return HandshakeResult.error("No key can properly decrypt verification sequence");
                });
    }

    /**
     * Sends a password entry built with SHA-256 in answer to StartHandshakeIndication. The hasher
     * is created once here and shared by every run of the handler.
     */
    static ClientHandshakeBuilder clientPassword(String password) {
        try {
            PlasmaHasher hasher = new PlasmaHasher("SHA-256");
            return Handshakes.clientBuilder()
                    .first()
                    .next(StartHandshakeIndication.class, pair -> {
                        // createEntry is called on each run of the handler, producing the entry
                        // that serverPassword checks against its own password.
                        pair.getA().queue(Packet.of(new PasswordInformation("SHA-256", PasswordDatabase.createEntry(password, hasher))));
                        return HandshakeResult.succesful();
                    });
        } catch (NoSuchAlgorithmException e) {
            // An unavailable SHA-256 is turned into an unchecked exception, so the error surfaces
            // when the builder is created.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Accepts the client when hashing the server's own password with the received salt, iteration
     * count and algorithm gives the same bytes as the received hash.
     */
    static ServerHandshakeBuilder serverPassword(String password) {
        return Handshakes.serverBuilder()
                .first(pair -> {
                    pair.getA().queue(Packet.of(new StartHandshakeIndication()));
                    return HandshakeResult.succesful();
                })
                .next(PasswordInformation.class, pair -> {
                    PasswordInformation information = pair.getB().getValue().getValueAs(PasswordInformation.class).get();
                    try {
                        PlasmaHasher hasher = new PlasmaHasher(information.getAlgorithm());
                        byte[] hash = PasswordDatabase.createHash(password, information.getEntry().getSalt(), information.getEntry().getIterations(), hasher);
                        return Arrays.equals(hash, information.getEntry().getHash()) ? HandshakeResult.succesful() : HandshakeResult.error("Invalid password");
                    } catch (NoSuchAlgorithmException e) {
                        // An algorithm name the server cannot resolve fails the step, with that
                        // name in the message.
                        return HandshakeResult.error("Unknown password hashing algorithm: " + information.getAlgorithm());
                    }
                });
    }



    /**
     * Empty builders for assembling custom chains; the factory methods above start from these.
     */
    static ClientHandshakeBuilder clientBuilder() {
        return new ClientHandshakeBuilder();
    }

    static ServerHandshakeBuilder serverBuilder() {
        return new ServerHandshakeBuilder();
    }

}
