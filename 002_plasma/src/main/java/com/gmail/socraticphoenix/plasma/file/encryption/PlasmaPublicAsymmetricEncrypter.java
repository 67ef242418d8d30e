/*
 * Wraps a public key to encrypt and decrypt bytes and strings, using a new Cipher for each call
 * that is named by the key's algorithm. Strings passed to encrypt are UTF-8 encoded first, string
 * results are Base64 text, and Base64 string inputs are decoded before decrypting, so
 * encryptToString output feeds decrypt(String) and decryptToString(String). The key comes either
 * from a PublicKey or from its encoded bytes. The encrypter and decrypter methods turn the
 * checked-exception methods into plain functions.
 */
package com.gmail.socraticphoenix.plasma.file.encryption;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@Convertible
public class PlasmaPublicAsymmetricEncrypter extends PlasmaObject {
    @Convert(index = 0, reflect = false)
    private PublicKey key;
    private String algorithm;
    /**
     * A shared basic Base64 codec, with no line breaks, is used for every string form of
     * ciphertext and key.
     */
    private static Base64.Encoder encoder = Base64.getEncoder();
    private static Base64.Decoder decoder = Base64.getDecoder();

    @ConversionConstructor(indices = @Index(fieldIndex = 0, parameterIndex = 0))
    public PlasmaPublicAsymmetricEncrypter(PublicKey key) {
        this.key = key;
        // The key's own algorithm name, such as RSA, becomes the Cipher transformation, which
        // leaves mode and padding to the provider default.
        this.algorithm = key.getAlgorithm();
    }

    public PlasmaPublicAsymmetricEncrypter(byte[] key, String algorithm) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
        // The bytes must be an X.509 encoded public key, the form getEncodedKey returns for such
        // keys, so that output plus the same algorithm name rebuilds the key.
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(key);
        this.key = factory.generatePublic(publicKeySpec);
        this.algorithm = algorithm;
    }

    public String encryptToString(String in) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        return encoder.encodeToString(this.encrypt(in));
    }

    /**
     * A failure goes to the catcher, and the function then returns an empty array instead of
     * throwing, so callers of the function handle no checked exception.
     */
    public Function<byte[], byte[]> decrypter(Consumer<Throwable> catcher) {
        return input -> {
            try {
                return this.decrypt(input);
            } catch (InvalidKeyException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException e) {
                catcher.accept(e);
                return new byte[0];
            }
        };
    }

    public Function<byte[], byte[]> encrypter(Consumer<Throwable> catcher) {
        return input -> {
            try {
                return this.encrypt(input);
            } catch (InvalidKeyException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException e) {
                catcher.accept(e);
                return new byte[0];
            }
        };
    }

    public byte[] encrypt(String in) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return this.encrypt(in.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encrypt(byte[] in) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        // A new Cipher per call keeps each call independent of any other call's cipher state.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(in);
    }

    public byte[] decrypt(byte[] in) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(in);
    }

    public String decryptToString(byte[] in) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return new String(this.decrypt(in), StandardCharsets.UTF_8);
    }

    public byte[] decrypt(String in) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The input must be standard Base64, such as encryptToString output. Malformed text makes
        // the decoder throw IllegalArgumentException, which is unchecked and not among the
        // declared exceptions.
        return this.decrypt(decoder.decode(in));
    }

    public String decryptToString(String in) throws InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(this.decrypt(in), StandardCharsets.UTF_8);
    }

    public String getBase64EncodedKey() throws IOException {
        return encoder.encodeToString(this.getEncodedKey());
    }

    public byte[] getEncodedKey() {
        return this.key.getEncoded();
    }

    public String encryptToString(byte[] in) throws IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException {
        // Base64 output is ASCII, so reading it as UTF-8 gives the same text that encodeToString
        // gives in encryptToString(String).
        return new String(encoder.encode(this.encrypt(in)), StandardCharsets.UTF_8);
    }

}
