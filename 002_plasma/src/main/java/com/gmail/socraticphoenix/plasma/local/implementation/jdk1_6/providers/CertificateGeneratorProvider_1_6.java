/*
 * Provides a CertificateGenerator and reports support only when all the listed sun.security.x509
 * classes resolve and the running Java version starts with "1.6". The generator is built once in
 * the constructor, and every provide call returns that same object.
 */
package com.gmail.socraticphoenix.plasma.local.implementation.jdk1_6.providers;

import com.gmail.socraticphoenix.plasma.local.LocalServices;
import com.gmail.socraticphoenix.plasma.local.api.net.CertificateGenerator;
import com.gmail.socraticphoenix.plasma.local.implementation.common.AbstractProvider;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_8.net.CertificateGeneratorImpl_1_8;

public class CertificateGeneratorProvider_1_6 extends AbstractProvider<CertificateGenerator> {
    private CertificateGenerator service;

    public CertificateGeneratorProvider_1_6() {
        super(CertificateGenerator.class, "sun.security.x509.AlgorithmId", "sun.security.x509.CertificateAlgorithmId", "sun.security.x509.CertificateIssuerName", "sun.security.x509.CertificateSerialNumber", "sun.security.x509.CertificateSubjectName", "sun.security.x509.CertificateValidity", "sun.security.x509.CertificateVersion", "sun.security.x509.CertificateX509Key", "sun.security.x509.X500Name", "sun.security.x509.X509CertImpl", "sun.security.x509.X509CertInfo");
        // The generator is created eagerly, even if supported() later returns false.
        this.service = new CertificateGeneratorImpl_1_8();
    }

    @Override
    public CertificateGenerator provide() {
        return this.service;
    }

    @Override
    protected boolean isSupported() {
        return LocalServices.version("1.6");
    }

}
