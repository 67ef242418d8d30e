/*
 * Checks the CertificateGenerator service found through LocalServices, and the provider for 1.7
 * runtimes. The first test has the generator self-sign a certificate for a new RSA pair and checks
 * its signature, subject, issuer, algorithm and validity span. The second test sets java.version
 * to fake a 1.7 runtime and restores the real value in finally, so later tests see it.
 */
package com.gmail.socraticphoenix.plasma.local;

import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_7.providers.CertificateGeneratorProvider_1_7;
import org.junit.jupiter.api.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LocalServicesTest {

    // The registered generator signs a certificate for the given key that verifies against it
    @Test
    void selfSignedCertificateVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X509Certificate certificate = LocalServices.getServiceOrException(CertificateGenerator.class).createSelfSigned("CN=plasma-test", pair, 2, "SHA256withRSA");
        certificate.checkValidity();
        certificate.verify(pair.getPublic());
        assertEquals("CN=plasma-test", certificate.getSubjectX500Principal().getName());
        // For a self-signed certificate, the issuer is the same name as the subject.
        assertEquals(certificate.getSubjectX500Principal(), certificate.getIssuerX500Principal());
        assertEquals("SHA256withRSA", certificate.getSigAlgName());
        // The span must reach 2 days of 86400000 ms each, less a one-second tolerance, so the
        // argument 2 is the validity length in days.
        assertTrue(certificate.getNotAfter().getTime() - certificate.getNotBefore().getTime() >= 2 * 86400000L - 1000);
        // the generator's own key pair is one of 2048 bits
        assertEquals(2048, ((RSAPublicKey) LocalServices.getServiceOrException(CertificateGenerator.class).createSelfSigned("CN=plasma-test", 1).getPublicKey()).getModulus().bitLength());
    }

    // A 1.7 runtime must find the 1.7 provider supported: every class it names has to resolve
    @Test
    void provider17SupportedOn17() {
        String version = System.getProperty("java.version");
        try {
            System.setProperty("java.version", "1.7.0_80");
            assertTrue(new CertificateGeneratorProvider_1_7().supported());
        } finally {
            System.setProperty("java.version", version);
        }
    }

}
