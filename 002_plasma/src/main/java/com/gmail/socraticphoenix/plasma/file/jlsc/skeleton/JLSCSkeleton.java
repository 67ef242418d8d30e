/*
 * Verifies a compound against a fixed, ordered set of entries, each pairing a query with a
 * verifier, built through Builder. verify first requires a compound, then runs each query in
 * insertion order. A missing value, or one its verifier rejects, marks the result failed and adds
 * a sub-result naming the query, with the verifier's own result nested inside. Every entry is
 * checked, so one failure does not hide the rest.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.skeleton;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.result.InspectionResult;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifier;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * A verifier of compounds: each entry's query must find a value that the entry's verifier
 * accepts.
 */
public class JLSCSkeleton extends PlasmaObject implements JLSCVerifier {
    private Map<JLSCQuery, JLSCVerifier> entries;

    private JLSCSkeleton(Map<JLSCQuery, JLSCVerifier> entries) {
        this.entries = entries;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InspectionResult verify(JLSCValue value) {
        if (!value.getAsCompound().isPresent()) {
            return InspectionResult.builder().setMessage("Expected a compound, but found " + value.getType().getName()).build();
        }
        // Starts successful and is flipped by any failing entry, so a skeleton with no entries
        // always passes a compound.
        InspectionResult.Builder builder = InspectionResult.builder().setMessage("Compound does not match its skeleton").setSuccesful(true);
        this.entries.forEach((query, verifier) -> {
            Optional<JLSCValue> found = query.query(value.getAsCompound().get());
            if (!found.isPresent()) {
                builder.setSuccesful(false).sub(InspectionResult.builder().setMessage("Missing value at \"" + query + "\"").build());
            } else {
                InspectionResult result = verifier.verify(found.get());
                if (!result.isSuccesful()) {
                    builder.setSuccesful(false).sub(InspectionResult.builder().setMessage("Invalid value at \"" + query + "\"").sub(result).build());
                }
            }
        });
        return builder.build();
    }

    public static class Builder {
        private Map<JLSCQuery, JLSCVerifier> entries;

        public Builder() {
            this.entries = new LinkedHashMap<>();
        }

        public Builder entry(JLSCQuery query, JLSCVerifier verifier) {
            // A query equal to an earlier one, meaning the same parsed path, replaces that entry's
            // verifier.
            this.entries.put(query, verifier);
            return this;
        }

        public Builder entry(String key, JLSCVerifier verifier) {
            // A malformed key throws IllegalArgumentException here, while building.
            return this.entry(JLSCQuery.of(key), verifier);
        }

        public JLSCSkeleton build() {
            // Copying the map means later entry calls on the builder do not change a skeleton that
            // is already built.
            return new JLSCSkeleton(new LinkedHashMap<>(this.entries));
        }

    }

}
