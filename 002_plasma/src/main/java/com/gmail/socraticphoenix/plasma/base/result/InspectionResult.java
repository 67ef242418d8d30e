/*
 * Represents a tree of inspection outcomes, each node holding a success flag, a message and child
 * results, usually assembled through Builder. getMessage renders the tree as indented lines. A
 * successful node prints only "Successful" and hides its children, and a failed node prints its
 * own message followed by its children one level deeper. Children marked through asDebug are left
 * out of that rendering unless debug output is requested.
 */
package com.gmail.socraticphoenix.plasma.base.result;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.ArrayList;
import java.util.List;

public class InspectionResult extends PlasmaObject {
    private String message;
    private boolean succesful;
    private boolean debug;
    private List<InspectionResult> subInspectionResults;

    public InspectionResult(boolean succesful, String message, List<InspectionResult> subInspectionResults) {
        this.message = message;
        this.succesful = succesful;
        this.subInspectionResults = subInspectionResults;
        this.debug = false;
    }

    /**
     * The stored message here never shows in getMessage, because a successful node always renders
     * as "Successful".
     */
    public static InspectionResult succesful() {
        return InspectionResult.builder().setMessage("Succesful").setSuccesful(true).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getMessage() {
        return this.getMessage(0, false);
    }

    public String getMessage(boolean debug) {
        return this.getMessage(0, debug);
    }

    /**
     * Returns a flagged copy instead of changing this instance; the copy shares this node's child
     * list.
     */
    public InspectionResult asDebug() {
        InspectionResult result = new InspectionResult(this.succesful, this.message, this.subInspectionResults);
        result.debug = true;
        return result;
    }

    /**
     * Recurses with indent plus one per level. For example, a failed root with one failed child
     * gives the root message at indent 0 and the child's at indent 1. A debug-flagged child is
     * skipped when debug is false, and its whole subtree goes with it.
     */
    private String getMessage(int indent, boolean debug) {
        String ind = PlasmaStringUtil.indent(indent);
        if (this.succesful) {
            return ind + "Successful" + System.lineSeparator();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(ind).append(this.message).append(System.lineSeparator());
            this.subInspectionResults.stream().filter(result -> !result.debug || debug).forEach(inspectionResult -> builder.append(inspectionResult.getMessage(indent + 1, debug)));

            return builder.toString();
        }
    }

    public boolean isSuccesful() {
        return this.succesful;
    }

    public List<InspectionResult> getSubInspectionResults() {
        return PlasmaListUtil.looseClone(this.subInspectionResults);
    }

    public String getSimpleMessage() {
        return this.message;
    }

    /**
     * Starts as a failed result with message "No information" and no children; sub appends
     * children in call order.
     */
    public static class Builder {
        private String message;
        private boolean succesful;
        private List<InspectionResult> subInspectionResults;

        public Builder() {
            this.message = "No information";
            this.succesful = false;
            this.subInspectionResults = new ArrayList<>();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSuccesful(boolean succesful) {
            this.succesful = succesful;
            return this;
        }

        public Builder sub(InspectionResult result) {
            this.subInspectionResults.add(result);
            return this;
        }

        public InspectionResult build() {
            return new InspectionResult(this.succesful, this.message, this.subInspectionResults);
        }

    }

}
