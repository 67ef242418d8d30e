/*
 * Encrypts and decrypts bytes with a private key, using a fresh Cipher for each call with the
 * key's own algorithm name. decrypterPrivate adapts decryption into a Function that swallows
 * checked failures, which fits EncryptedSequence.getDecrypted, which applies a function to each
 * block. The key is the only converted field; the algorithm is derived again whenever the
 * constructor runs.
 */
package com.gmail.socraticphoenix.plasma.file.encryption;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The private-key side of PlasmaPublicAsymmetricEncrypter, with the same cipher (the key's
 * algorithm): what one side encrypts, the other decrypts.
 */
@Convertible
public class PlasmaAsymmetricEncrypter extends PlasmaObject {
    @Convert(index = 0, reflect = false)
    private PrivateKey key;
    /**
     * Not converted, because the constructor recomputes it from the key.
     */
    private String algorithm;

    @ConversionConstructor(indices = @Index(fieldIndex = 0, parameterIndex = 0))
    public PlasmaAsymmetricEncrypter(PrivateKey key) {
        this.key = key;
        // A bare algorithm name such as "RSA" leaves the mode and padding to the provider's
        // defaults, and the other side must use the same.
        this.algorithm = key.getAlgorithm();
    }

    /**
     * Each checked failure goes to catcher, and the block yields an empty array, so a caller
     * joining blocks carries on and the failed block adds nothing to the output.
     */
    public Function<byte[], byte[]> decrypterPrivate(Consumer<Throwable> catcher) {
        return input -> {
            try {
                return this.decryptPrivate(input);
            } catch (InvalidKeyException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException e) {
                catcher.accept(e);
                return new byte[0];
            }
        };
    }

    public byte[] encryptPrivate(byte[] in) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        // A new Cipher per call means no cipher state is shared between calls or threads.
        Cipher cipher = Cipher.getInstance(this.algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, this.key);
        return cipher.doFinal(in);
    }

    public byte[] decryptPrivate(byte[] in) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException {
        // Fails with BadPaddingException or IllegalBlockSizeException when the input was not made
        // by the matching key or is longer than one block.
        Cipher cipher = Cipher.getInstance(this.algorithm);
        cipher.init(Cipher.DECRYPT_MODE, this.key);
        return cipher.doFinal(in);
    }

}
