/*
 * Holds one key with its value and the comments that belong above it. Properties are not stored
 * here but read through from the value, and comments are rendered as indented "# " lines by
 * getCommentsString.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCPairComment;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A key, its value and the comments written above it.
 */
public class JLSCPair extends PlasmaObject {
    private String key;
    private JLSCValue value;
    /**
     * Starts empty and is handed out as is by getComments, so callers add comments by changing
     * this list.
     */
    private List<JLSCPairComment> comments;

    public JLSCPair(String key, JLSCValue value) {
        this.key = key;
        this.value = value;
        this.comments = new ArrayList<>();
    }

    public String getKey() {
        return this.key;
    }

    public JLSCValue getValue() {
        return this.value;
    }

    /**
     * @return The properties of the value; a pair holds none of its own
     */
    public List<JLSCValueProperty> getProperties() {
        // Returns the value's own list, so adding a property here changes the value and is seen by
        // its equals and hashCode.
        return this.value.getProperties();
    }

    public List<JLSCPairComment> getComments() {
        return this.comments;
    }

    /**
     * @return Each comment as an indented line starting with "# "
     */
    public String getCommentsString(int indent, JLSCStyle style) {
        StringBuilder builder = new StringBuilder();
        for (JLSCPairComment comment : this.comments) {
            // With comments "a" and "b" this yields two lines, each made of the text
            // PlasmaStringUtil.indent gives, then "# a" or "# b", ended by the platform line
            // separator; with no comments the result is an empty string.
            builder.append(PlasmaStringUtil.indent(indent)).append("# ").append(comment.getComment()).append(System.lineSeparator());
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JLSCPair)) {
            return false;
        }
        JLSCPair pair = (JLSCPair) o;
        // Comments are compared in order, so the same comments in another order make two pairs
        // unequal; hashCode uses the same three fields.
        return Objects.equals(this.key, pair.key) && Objects.equals(this.value, pair.value) && this.comments.equals(pair.comments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.value, this.comments);
    }

    @Override
    public String toString() {
        return this.key + "=" + this.value;
    }

}
