/*
 * Writes a SecretKey as its Base64 key bytes and then its algorithm name, and reads them back by
 * position. The order of the two elements is shared by writeValues and readValues. The key is
 * always rebuilt as a SecretKeySpec, whatever class was written.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.Base64;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores a secret key, such as a PlasmaSymmetricEncrypter's, as two elements: its raw bytes in
 * Base64, then its algorithm name.
 */
public class JLSCSecretKeyConverter extends JLSCAbstractNamedValueConverter<SecretKey> {
    /**
     * A single encoder and decoder are shared by every instance of this converter.
     */
    private static Base64.Encoder encoder = Base64.getEncoder();
    private static Base64.Decoder decoder = Base64.getDecoder();

    public JLSCSecretKeyConverter() {
        super(SecretKey.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        SecretKey key = value.getValueAs(SecretKey.class).get();
        // Element 0 is the Base64 key bytes; key.getEncoded supplies the raw bytes.
        destination.add(encoder.encodeToString(key.getEncoded()));
        destination.add(key.getAlgorithm());
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        // Index 0 must be the Base64 text and index 1 the algorithm. Malformed Base64 makes decode
        // throw IllegalArgumentException.
        return JLSCValue.of(new SecretKeySpec(decoder.decode(product.getAsString(0).get()), product.getAsString(1).get()));
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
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
