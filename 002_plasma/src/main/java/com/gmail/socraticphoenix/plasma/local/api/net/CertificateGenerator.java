/*
 * Makes self-signed X.509 certificates for a distinguished name. Implementations supply the
 * four-argument form, and the two-argument default builds a key pair and algorithm name, then
 * calls it.
 */
package com.gmail.socraticphoenix.plasma.local.api.net;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface CertificateGenerator {

    X509Certificate createSelfSigned(String dn, KeyPair pair, int validity, String algorithm) throws CertificateException, IOException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, SignatureException;

    /**
     * A 2048-bit RSA key pair is created on each call and signed with SHA256withRSA.
     */
    default X509Certificate createSelfSigned(String dn, int validity) throws CertificateException, SignatureException, NoSuchProviderException, InvalidKeyException, IOException, NoSuchAlgorithmException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();

            String algorithm = "SHA256withRSA";
            return this.createSelfSigned(dn, pair, validity, algorithm);
        } catch (NoSuchAlgorithmException ignore) {
            // This catch covers the delegated call too, so a NoSuchAlgorithmException from either
            // the key generator or the implementation returns null instead of propagating.
            return null;
        }
    }

}
