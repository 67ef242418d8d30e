/*
 * Holds the text of one comment line attached to a pair. Equality and the hash depend only on that
 * text, which may be null, and toString returns the text unchanged.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.property;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.Objects;

/**
 * One comment line written above a pair.
 */
public class JLSCPairComment extends PlasmaObject {
    private String comment;

    public JLSCPairComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return this.comment;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JLSCPairComment && Objects.equals(((JLSCPairComment) o).comment, this.comment);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.comment);
    }

    @Override
    public String toString() {
        return this.comment;
    }

}
