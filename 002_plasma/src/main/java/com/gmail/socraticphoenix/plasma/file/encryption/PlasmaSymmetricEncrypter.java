/*
 * Encrypts and decrypts with a symmetric key, using a new Cipher for each call that is built from
 * the stored algorithm name. The key comes from a Key object, from raw key bytes, or from a file
 * holding the key as Base64 text; if the file is missing, a newly generated key is written to it
 * first. Both fields are marked for conversion, so the private no-argument constructor leaves them
 * for the converter to fill.
 */
package com.gmail.socraticphoenix.plasma.file.encryption;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

@Convertible
public class PlasmaSymmetricEncrypter extends PlasmaObject {
    /**
     * These are names accepted as the algorithm argument, both by KeyGenerator and by Cipher.
     */
    public static String DESEDE_ALGORITHM = "DESede";
    public static String AES_ALGORITHM = "AES";
    public static String DES_ALGORITHM = "DES";

    private static Base64.Encoder encoder = Base64.getEncoder();
    private static Base64.Decoder decoder = Base64.getDecoder();

    @Convert(index = 0)
    private Key key;
    @Convert(index = 1)
    private String algorithm;

    @ConversionConstructor
    private PlasmaSymmetricEncrypter() { }

    public PlasmaSymmetricEncrypter(Key key) {
        this.key = key;
        this.algorithm = key.getAlgorithm();
    }

    public PlasmaSymmetricEncrypter(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
        // This is set before genKey runs, because genKey looks up its KeyGenerator by this name.
        this.algorithm = algorithm;
        if(!file.exists()) {
            this.genKey(file);
        }

        // The key is always read back from the file, even right after genKey wrote it, so the
        // file's bytes define the key on both paths. The whole file is Base64 decoded, so a
        // trailing newline or any other non-Base64 byte makes decode throw
        // IllegalArgumentException.
        this.key = new SecretKeySpec(decoder.decode(Files.readAllBytes(file.toPath())), algorithm);
    }

    public PlasmaSymmetricEncrypter(byte[] key, String algorithm) {
        // SecretKeySpec reports the given algorithm name, and the delegated constructor stores
        // that name.
        this(new SecretKeySpec(key, algorithm));
    }

    private void genKey(File file) throws NoSuchAlgorithmException, IOException {
        // The key size is the provider's default for the algorithm, because the generator is never
        // initialized with one.
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        this.key = generator.generateKey();

        // Deleting first means createNewFile starts from an empty file. The null check skips
        // mkdirs for a bare file name that has no directory part.
        file.delete();
        if(file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
        FileOutputStream stream = new FileOutputStream(file);
        // Writes the Base64 text of the raw key bytes with no trailing newline, which is the form
        // the file constructor decodes.
        stream.write(encoder.encode(this.getEncodedKey()));
        stream.close();
    }

    public byte[] getEncodedKey() {
        return this.key.getEncoded();
    }

    public byte[] encrypt(byte[] in) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        // A bare name such as AES leaves mode and padding to the provider default, and decrypt
        // needs the same name and key to reverse it.
        Cipher cipher = Cipher.getInstance(this.algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(in);
    }

    public byte[] encrypt(String in) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return this.encrypt(in.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String in) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Expects Base64 text as produced by encryptToString, and decodes it before decrypting.
        return this.decrypt(decoder.decode(in));
    }

    public byte[] decrypt(byte[] in) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(this.algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(in);
    }

    public String decryptToString(String in) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        return new String(this.decrypt(in), StandardCharsets.UTF_8);
    }

    public String encryptToString(String in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return encoder.encodeToString(this.encrypt(in));
    }

    public String encryptToString(byte[] in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return encoder.encodeToString(this.encrypt(in));
    }

    public Key getKey() {
        return key;
    }

}
