package com.gmail.socraticphoenix.plasma.file.jlsc.update;

import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

/**
 * A functional interface to update values.
 */
@FunctionalInterface
public interface JLSCValueUpdater {

    /**
     * Updates the given value
     * @param value The value to update
     * @return The updated value
     */
    JLSCValue update(JLSCValue value);

}
