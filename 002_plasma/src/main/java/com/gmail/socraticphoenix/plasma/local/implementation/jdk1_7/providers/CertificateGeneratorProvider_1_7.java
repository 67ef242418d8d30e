/*
 * Supplies a CertificateGenerator when LocalServices.version reports a match for "1.7". The
 * constructor hands the service type and a list of sun.security.x509 class names to the
 * AbstractProvider superclass, then builds one CertificateGeneratorImpl_1_8 that provide returns
 * on every call.
 */
package com.gmail.socraticphoenix.plasma.local.implementation.jdk1_7.providers;

import com.gmail.socraticphoenix.plasma.local.LocalServices;
import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;
import com.gmail.socraticphoenix.plasma.local.implementation.common.AbstractProvider;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_8.net.CertificateGeneratorImpl_1_8;

public class CertificateGeneratorProvider_1_7 extends AbstractProvider<CertificateGenerator> {
    private CertificateGenerator service;

    public CertificateGeneratorProvider_1_7() {
        // The internal classes are named as strings rather than class references, so this class
        // does not refer to the sun.security.x509 types when compiled; this list also includes the
        // issuer and subject name classes.
        super(CertificateGenerator.class,
                // internal JDK classes the generator depends on
                "sun.security.x509.AlgorithmId",
                "sun.security.x509.CertificateAlgorithmId",
                "sun.security.x509.CertificateIssuerName",
                "sun.security.x509.CertificateSerialNumber",
                "sun.security.x509.CertificateSubjectName",
                "sun.security.x509.CertificateValidity",
                "sun.security.x509.CertificateVersion",
                "sun.security.x509.CertificateX509Key",
                "sun.security.x509.X500Name",
                "sun.security.x509.X509CertImpl",
                "sun.security.x509.X509CertInfo"
        );
        this.service = new CertificateGeneratorImpl_1_8();
    }

    @Override
    public CertificateGenerator provide() {
        // Returns the single instance built in the constructor, never a new one.
        return this.service;
    }

    @Override
    protected boolean isSupported() {
        return LocalServices.version("1.7");
    }
}
