/*
 * Functional interface that checks a value's shape and reports through an InspectionResult; the
 * compound overload wraps the compound in a value and delegates to the abstract method.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify;

import com.gmail.socraticphoenix.plasma.base.result.InspectionResult;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

/**
 * Checks that a value has an expected shape.
 */
@FunctionalInterface
public interface JLSCVerifier {

    InspectionResult verify(JLSCValue value);

    default InspectionResult verify(JLSCCompound compound) {
        return this.verify(JLSCValue.of(compound));
    }

}
