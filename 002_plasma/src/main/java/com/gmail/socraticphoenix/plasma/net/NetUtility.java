/*
 * Static TLS helpers. One lists the anonymous cipher suites a protocol's default context supports.
 * One builds key managers around a newly generated self-signed RSA key in an in-memory keystore.
 * One returns a trust manager whose checks never throw. The helpers share no state.
 */
package com.gmail.socraticphoenix.plasma.net;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.local.LocalProviderException;
import com.gmail.socraticphoenix.plasma.local.LocalServices;
import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class NetUtility extends PlasmaObject {
    public static final String SSL_PROTOCOL = "TLSv1.2";

    public static String[] getAnonymousCipherSuites(String protocol) {
        try {
            SSLContext context = SSLContext.getInstance(protocol);
            // Null key and trust managers make the context use the platform defaults.
            context.init(null, null, new SecureRandom());
            SSLSocketFactory factory = context.getSocketFactory();
            String[] ciphers = factory.getSupportedCipherSuites();
            // Filters the supported suites, not just the enabled ones, keeping names that contain
            // "anon".
            return Stream.of(ciphers).filter(s -> s.contains("anon")).collect(Collectors.toList()).toArray(new String[0]);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // An unknown protocol or a failed init yields an empty array instead of an exception.
            return new String[0];
        }
    }

    public static KeyManager[] generateSelfSigned() throws LocalProviderException, KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, SignatureException, NoSuchProviderException, InvalidKeyException, UnrecoverableKeyException {
        KeyStore store = KeyStore.getInstance("JKS");
        // One random UUID serves as both the keystore password and the key-entry password.
        String pass = UUID.randomUUID().toString();
        // Loading with a null stream creates an empty keystore. A KeyStore must be loaded before
        // setKeyEntry, or it throws KeyStoreException.
        store.load(null, pass.toCharArray());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String algorithm = "SHA256withRSA";

        // The certificate comes from the CertificateGenerator registered in LocalServices. Its
        // subject string ends with a random long, signed with SHA256withRSA over the new pair.
        store.setKeyEntry("selfsign", pair.getPrivate(), pass.toCharArray(), new Certificate[] {LocalServices.getServiceOrException(CertificateGenerator.class).createSelfSigned("C=null" + new Random().nextLong(), pair, 5, algorithm)});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // Must use the same password as the key entry, or the key cannot be recovered and init
        // throws UnrecoverableKeyException.
        kmf.init(store, pass.toCharArray());

        return kmf.getKeyManagers();
    }

    // Accepts every certificate chain, remembering the certificates it has seen as accepted issuers.
    public static TrustManager[] getAllTrusting() {
        return new TrustManager[] {
                new X509TrustManager() {
                    // Grows with every chain passed to either check and is never cleared, for the
                    // life of this manager instance.
                    private final Set<X509Certificate> acceptedIssuers = new HashSet<>();

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // Recording the chain is the only effect here.
                        this.acceptedIssuers.addAll(Arrays.asList(chain));
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        this.acceptedIssuers.addAll(Arrays.asList(chain));
                    }

                    // Not part of X509TrustManager, so the standard TLS machinery never calls this
                    // or isServerTrusted.
                    public boolean isClientTrusted(X509Certificate[] chain) {
                        return true;
                    }

                    public boolean isServerTrusted(X509Certificate[] chain) {
                        return true;
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        if (this.acceptedIssuers.isEmpty()) {
                            return new X509Certificate[0];
                        } else {
                            // Order follows HashSet iteration, not the order the certificates
                            // arrived.
                            return this.acceptedIssuers.toArray(new X509Certificate[this.acceptedIssuers.size()]);
                        }
                    }
                }
        };
    }

}
