/*
 * Builds verifiers as lambdas. One accepts values that getValueAs can present as a given type. The
 * other requires an array and applies an element verifier to each element, collecting one
 * sub-result per failing index.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.result.InspectionResult;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;

/**
 * Common verifiers.
 */
public class JLSCVerifiers extends PlasmaObject {

    /**
     * @return A verifier accepting values that are instances of the type
     */
    public static JLSCVerifier type(Class type) {
        // The message names the value's runtime type, so a mismatch shows what was actually found.
        return value -> value.getValueAs(type).isPresent() ? InspectionResult.succesful() :
                InspectionResult.builder().setMessage("Expected a value of type " + type.getName() + ", but found " + value.getType().getName()).build();
    }

    /**
     * @return A verifier accepting arrays whose every element the given verifier accepts
     */
    public static JLSCVerifier array(JLSCVerifier elements) {
        return value -> {
            if (!value.getAsArray().isPresent()) {
                return InspectionResult.builder().setMessage("Expected an array, but found " + value.getType().getName()).build();
            }
            JLSCArray array = value.getAsArray().get();
            // Starts successful, so an empty array passes; failures at indices 0 and 2 give two
            // sub-results, each wrapping the element verifier's result.
            InspectionResult.Builder builder = InspectionResult.builder().setMessage("Invalid array elements").setSuccesful(true);
            for (int i = 0; i < array.size(); i++) {
                InspectionResult result = elements.verify(array.get(i).get());
                if (!result.isSuccesful()) {
                    builder.setSuccesful(false).sub(InspectionResult.builder().setMessage("Invalid element at index " + i).sub(result).build());
                }
            }
            return builder.build();
        };
    }

}
