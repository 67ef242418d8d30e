/*
 * Supplies a CertificateGenerator when LocalServices.version reports a match for "1.8", in the
 * same shape as the 1.7 provider. Its constructor passes the service type and the
 * sun.security.x509 class names to AbstractProvider, then creates a single
 * CertificateGeneratorImpl_1_8 that provide hands out on each call.
 */
package com.gmail.socraticphoenix.plasma.local.implementation.jdk1_8.providers;

import com.gmail.socraticphoenix.plasma.local.LocalServices;
import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;
import com.gmail.socraticphoenix.plasma.local.implementation.common.AbstractProvider;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_8.net.CertificateGeneratorImpl_1_8;

public class CertificateGeneratorProvider_1_8 extends AbstractProvider<CertificateGenerator> {
    private CertificateGenerator service;

    public CertificateGeneratorProvider_1_8() {
        // Unlike the 1.7 list, this one leaves out CertificateIssuerName and
        // CertificateSubjectName.
        super(CertificateGenerator.class,
                // internal JDK classes the generator depends on
                "sun.security.x509.AlgorithmId",
                "sun.security.x509.CertificateAlgorithmId",
                "sun.security.x509.CertificateSerialNumber",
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
        return this.service;
    }

    @Override
    protected boolean isSupported() {
        // The literal "1.8" is the only difference from the 1.7 provider's check, so the two
        // answer to different version strings.
        return LocalServices.version("1.8");
    }
}
