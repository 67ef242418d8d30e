package com.gmail.socraticphoenix.plasma.file.jlsc.update;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;

/**
 * An updater that acts on JLSC configurations (compounds) that correspond to old versions.
 */
public interface JLSCConfigurationUpdater {
    /**
     * Updates and applies this updater to the given compound
     * @param value The compound to update
     * @return The updated value
     */
    JLSCCompound applyTo(JLSCCompound value);

    /**
     * The original version of this updater
     * @return The original version
     */
    int originalVersion();

    /**
     * The ending version of this updater
     * @return The ending version
     */
    int endingVersion();

    /**
     * Creates a new builder
     * @return A new builder
     */
    static JLSCUpdaterMapping.Builder builder() {
        // The returned builder defaults to original version 0 and ending version 1, and builds a
        // JLSCUpdaterMapping, which is also a value updater so mappings can nest.
        return JLSCUpdaterMapping.builder();
    }

}
