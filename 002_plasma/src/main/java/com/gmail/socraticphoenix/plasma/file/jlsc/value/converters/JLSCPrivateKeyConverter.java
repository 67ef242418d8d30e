/*
 * Converts private keys to and from the two storage forms the converter interface requires. The
 * named form writes two strings, the Base64 text of the key's encoded bytes and then its algorithm
 * name, and readValues reads them back by index in that same order. The binary form writes a
 * length-prefixed key block followed by a length-prefixed UTF-8 algorithm name, and readEncoded
 * consumes the buffer in that order. Both readers rebuild the key with a KeyFactory for the stored
 * algorithm and a PKCS#8 spec. When rebuilding fails, they return the null value instead of
 * throwing.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class JLSCPrivateKeyConverter extends JLSCAbstractNamedValueConverter<PrivateKey> {
    /**
     * Shared static codecs; java.util Base64 encoders and decoders are stateless and safe to reuse
     * across calls and threads.
     */
    private static Base64.Encoder encoder = Base64.getEncoder();
    private static Base64.Decoder decoder = Base64.getDecoder();

    public JLSCPrivateKeyConverter() {
        super(PrivateKey.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        PrivateKey key = value.getValueAs(PrivateKey.class).get();
        // getEncoded gives the key's standard encoded form, which the readers parse back with a
        // PKCS#8 spec.
        String base64 = encoder.encodeToString(key.getEncoded());
        destination.add(base64);
        destination.add(key.getAlgorithm());
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        // Index 0 holds the Base64 key and index 1 the algorithm, matching the order in which
        // writeValues adds them.
        String base64 = product.getAsString(0).get();
        String algorithm = product.getAsString(1).get();


        try {
            byte[] key = decoder.decode(base64);
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
            return JLSCValue.of(factory.generatePrivate(keySpec));
        } catch (NoSuchAlgorithmException | IllegalArgumentException | InvalidKeySpecException ignore) {
            return JLSCValue.nullValue();
        }
    }

    @Override
    public byte[] writeEncoded(JLSCValue value) throws JLSCException {
        PrivateKey key = value.getValueAs(PrivateKey.class).get();
        byte[] bytes = key.getEncoded();
        byte[] alg = key.getAlgorithm().getBytes(StandardCharsets.UTF_8);

        // The layout is an int key length, the key bytes, an int algorithm length, then the
        // algorithm bytes, with ints big-endian; the extra 8 covers the two ints. For 1218 key
        // bytes and the algorithm "RSA", the buffer is 1218 + 3 + 8 = 1229 bytes.
        return ByteBuffer.allocate(bytes.length + alg.length + 8).putInt(bytes.length).put(bytes).putInt(alg.length).put(alg).array();
    }

    @Override
    public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
        // Each get advances the buffer position, so the fields must be read in exactly the order
        // writeEncoded put them; a length larger than the bytes remaining makes get throw
        // BufferUnderflowException.
        byte[] key = new byte[b.getInt()];
        b.get(key);
        byte[] alg = new byte[b.getInt()];
        b.get(alg);
        String algorithm = new String(alg, StandardCharsets.UTF_8);

        try {
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
            return JLSCValue.of(factory.generatePrivate(keySpec));
        } catch (NoSuchAlgorithmException | IllegalArgumentException | InvalidKeySpecException ignore) {
            return JLSCValue.nullValue();
        }
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        // Returns true for every argument, so this converter never rejects a candidate at this
        // check.
        return true;
    }

    @Override
    public boolean canWriteType(Class type, JLSCValue value) {
        return true;
    }

    @Override
    public boolean simplifyClassName() {
        return true;
    }

}
