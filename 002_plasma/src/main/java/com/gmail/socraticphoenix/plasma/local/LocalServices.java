/*
 * Keeps a static list of LocalProvider objects and looks them up by provider class or by service
 * type. The static block fills the list through LocalRegister when the class is first initialized,
 * so lookups see the built-in providers without a prior call. Each lookup returns the first
 * provider in registration order whose class matches, and supported() is not checked.
 */
package com.gmail.socraticphoenix.plasma.local;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.local.api.LocalProvider;
import com.gmail.socraticphoenix.plasma.local.implementation.common.LocalRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class LocalServices extends PlasmaObject {
    private static List<LocalProvider> providers = new ArrayList<>();

    static {
        LocalRegister.register();
    }

    public static boolean version(String s) {
        // Only a prefix is compared, so "1.8" matches a property such as "1.8.0_292".
        return System.getProperty("java.version").startsWith(s);
    }

    public static void registerProvider(LocalProvider provider) {
        providers.add(provider);
    }

    public static <T> LocalProvider<T> getProviderOrException(Class<? extends LocalProvider<T>> type) throws LocalProviderException {
        return getProvider(type).orElseThrow(() -> new LocalProviderException("No provider to satisfy provider type: " + type.getName()));
    }

    public static <T> T getServiceOrException(Class<T> type) throws LocalProviderException {
        return getService(type).orElseThrow(() -> new LocalProviderException("No provider to satisfy service type: " + type.getName()));
    }

    public static <T> Optional<LocalProvider<T>> getProvider(Class<? extends LocalProvider<T>> type) {
        // Matching on implementation() means asking for a provider class returns an instance of
        // that class or a subclass.
        LocalProvider<T> p = (LocalProvider<T>) providers.stream().filter(provider -> type.isAssignableFrom(provider.implementation())).findFirst().orElse(null);
        return Optional.ofNullable(p);
    }

    public static <T> Optional<T> getService(Class<T> type) {
        LocalProvider<T> p = (LocalProvider<T>) providers.stream().filter(provider -> type.isAssignableFrom(provider.service())).findFirst().orElse(null);
        if (p == null) {
            return Optional.empty();
        } else {
            // provide() is called on each lookup, and Optional.of throws if it returns null.
            return Optional.of(p.provide());
        }
    }

}
