/*
 * Adds the built-in certificate generator providers to LocalServices, newest first. List order
 * decides lookups: a provider added earlier is found before later ones of the same service type.
 * It is run from the LocalServices static initializer, and calling it again would add duplicates.
 */
package com.gmail.socraticphoenix.plasma.local.implementation.common;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.local.LocalServices;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_6.providers.CertificateGeneratorProvider_1_6;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_7.providers.CertificateGeneratorProvider_1_7;
import com.gmail.socraticphoenix.plasma.local.implementation.jdk1_8.providers.CertificateGeneratorProvider_1_8;

public class LocalRegister extends PlasmaObject {

    public static void register() {
        LocalServices.registerProvider(new CertificateGeneratorProvider_1_8());
        LocalServices.registerProvider(new CertificateGeneratorProvider_1_7());
        LocalServices.registerProvider(new CertificateGeneratorProvider_1_6());
    }

}
