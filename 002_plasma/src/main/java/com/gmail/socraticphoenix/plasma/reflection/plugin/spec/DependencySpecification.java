/*
 * Wraps a JLSC compound that holds a dependency's id, version and optional flag, and reads each
 * value from that compound on every getter call instead of caching it. VERIFIER describes the
 * three typed entries such a compound should have. fake builds a matching compound from plain
 * values, so a specification can be made without parsed data.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.spec;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.JLSCSkeleton;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifier;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifiers;

public class DependencySpecification {
    private JLSCCompound root;
    public static final JLSCVerifier VERIFIER = JLSCSkeleton.builder()
            .entry("version", JLSCVerifiers.type(String.class))
            .entry("id", JLSCVerifiers.type(String.class))
            .entry("optional", JLSCVerifiers.type(Boolean.class))
            .build();

    public static DependencySpecification fake(String id, String version, boolean optional) {
        JLSCCompound compound = new JLSCCompound();
        compound.put("id", id);
        compound.put("version", version);
        compound.put("optional", optional);
        return new DependencySpecification(compound);
    }

    public DependencySpecification(JLSCCompound compound) {
        this.root = compound;
    }

    public String getVersion() {
        // Unwrapped with get() and no fallback, so the compound must already hold a string under
        // this key, as VERIFIER requires; the same holds for id and optional.
        return this.root.getAsString("version").get();
    }

    public String getId() {
        return this.root.getAsString("id").get();
    }

    public boolean isOptional() {
        return this.root.getAsBoolean("optional").get();
    }

    public JLSCCompound getRoot() {
        return this.root.looseClone();
    }

}
