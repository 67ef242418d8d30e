/*
 * Builds a self-signed X.509 v3 certificate with the JDK's internal sun.security.x509 classes. It
 * sets the certificate fields, with the subject also used as the issuer and the pair's public key
 * as the key. It then signs with the pair's private key under the same algorithm name. Bad input
 * surfaces as one of the checked exceptions in the signature.
 */
package com.gmail.socraticphoenix.plasma.local.implementation.jdk1_8.net;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Builds a self-signed X.509 v3 certificate with the JDK's internal sun.security.x509 classes. The
 * validity is counted in days from now.
 */
public class CertificateGeneratorImpl_1_8 extends PlasmaObject implements CertificateGenerator {

    @Override
    public X509Certificate createSelfSigned(String dn, KeyPair pair, int validity, String algorithm) throws CertificateException, IOException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Date from = new Date();
        // The L literal makes the product long, so 365 days gives 31,536,000,000 ms, which would
        // not fit in an int.
        Date to = new Date(from.getTime() + validity * 86400000L);
        // The dn text is parsed as an X.500 name, and malformed text throws IOException.
        X500Name owner = new X500Name(dn);

        X509CertInfo info = new X509CertInfo();
        info.set(X509CertInfo.VALIDITY, new CertificateValidity(from, to));
        // The serial is 64 random bits, so it is a non-negative number below 2^64.
        info.set(X509CertInfo.SERIAL_NUMBER, new CertificateSerialNumber(new BigInteger(64, new SecureRandom())));
        info.set(X509CertInfo.SUBJECT, owner);
        // Using one name for both subject and issuer is what makes the certificate self-signed.
        info.set(X509CertInfo.ISSUER, owner);
        info.set(X509CertInfo.KEY, new CertificateX509Key(pair.getPublic()));
        info.set(X509CertInfo.VERSION, new CertificateVersion(CertificateVersion.V3));
        // The algorithm name, such as SHA256withRSA, must match the one passed to sign below and
        // suit the key type.
        info.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(AlgorithmId.get(algorithm)));

        X509CertImpl certificate = new X509CertImpl(info);
        // Signing comes last because it covers the fields set above; the private key must belong
        // to the same pair as the public key in KEY.
        certificate.sign(pair.getPrivate(), algorithm);
        return certificate;
    }

}
