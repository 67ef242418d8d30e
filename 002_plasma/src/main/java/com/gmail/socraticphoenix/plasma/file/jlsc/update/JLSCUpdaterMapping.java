package com.gmail.socraticphoenix.plasma.file.jlsc.update;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.HashMap;
import java.util.Map;

/**
 * A mapping from various key queries to value updaters
 */
public class JLSCUpdaterMapping extends PlasmaObject implements JLSCConfigurationUpdater, JLSCValueUpdater {
    /**
     * Held by reference, not copied: a mapping built from a Builder shares its map, so later
     * updater calls on that builder also change this mapping.
     */
    private Map<JLSCQuery, JLSCValueUpdater> updaters;
    private int original;
    private int ending;

    /**
     * Constructs a new JLSCUpdaterMapping
     * @param updaters The updaters
     * @param original The original version
     * @param ending The ending version
     */
    public JLSCUpdaterMapping(Map<JLSCQuery, JLSCValueUpdater> updaters, int original, int ending) {
        this.updaters = updaters;
        this.original = original;
        this.ending = ending;
    }

    @Override
    public JLSCCompound applyTo(JLSCCompound compound) {
        // HashMap iteration order is unspecified, so updaters whose queries overlap or depend on
        // each other have no guaranteed order.
        updaters.entrySet().forEach(entry -> {
            // Keys absent from the compound are skipped, so an updater never creates a missing
            // key.
            if (compound.get(entry.getKey()).isPresent()) {
                // The compound is changed in place and also returned; callers holding the original
                // compound see the update.
                compound.set(entry.getKey(), entry.getValue().update(compound.get(entry.getKey()).get()));
            }
        });
        return compound;
    }

    @Override
    public int originalVersion() {
        return this.original;
    }

    @Override
    public int endingVersion() {
        return this.ending;
    }

    @Override
    public JLSCValue update(JLSCValue value) {
        // Lets a mapping act as a value updater for a nested compound; any non-compound value
        // passes through unchanged.
        if (value.getAsCompound().isPresent()) {
            // Wrapped in a new JLSCValue, while the inner compound itself was changed in place.
            return JLSCValue.of(this.applyTo(value.getAsCompound().get()));
        } else {
            return value;
        }
    }

    /**
     * Creates a JLSCUpdaterMapping builder
     * @return a new builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for JLSCUpdaterMapping
     */
    public static class Builder {
        private Map<JLSCQuery, JLSCValueUpdater> updaters;
        private int original;
        private int ending;

        /**
         * Creates a new builder with an original version of zero and an ending version of one
         */
        public Builder() {
            // Every built mapping receives this same map instance, so builders should not be
            // reused after build.
            this.updaters = new HashMap<>();
            this.original = 0;
            this.ending = 1;
        }

        /**
         * Sets the original version of this updater
         * @param originalVersion The original version
         * @return This builder, for chaining
         */
        public Builder original(int originalVersion) {
            this.original = originalVersion;
            return this;
        }

        /**
         * Sets the ending version of this updater
         * @param endingVersion The ending version
         * @return This builder, for chaining
         */
        public Builder ending(int endingVersion) {
            this.ending = endingVersion;
            return this;
        }

        /**
         * Registers an updater and key query mapping
         * @param target The target query
         * @param updater The value updater
         * @return This builder, for chaining
         */
        public Builder updater(JLSCQuery target, JLSCValueUpdater updater) {
            // A second registration for an equal query replaces the first.
            this.updaters.put(target, updater);
            return this;
        }

        /**
         * Builds a new JLSCUpdaterMapping
         * @return A new JLSCUpdaterMapping
         */
        public JLSCUpdaterMapping build() {
            return new JLSCUpdaterMapping(this.updaters, this.original, this.ending);
        }

    }

}
