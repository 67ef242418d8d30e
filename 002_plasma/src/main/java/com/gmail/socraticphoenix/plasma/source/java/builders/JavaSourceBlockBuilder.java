/*
 * Builds a JavaSourceBlockDefinition from a leading statement string and an ordered list of nested
 * JavaSource parts, each mutator returning the builder for chaining.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceBlockDefinition;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceBlockBuilder {
    private List<JavaSource> subStatements;
    private String first;

    public JavaSourceBlockBuilder() {
        // Starts as the empty string, so build without setStatement passes an empty string rather
        // than null.
        this.first = "";
        this.subStatements = new ArrayList<>();
    }

    /**
     * Replaces any earlier value; only the last call reaches build.
     */
    public JavaSourceBlockBuilder setStatement(String statement) {
        this.first = statement;
        return this;
    }

    public JavaSourceBlockBuilder addStatement(JavaSource javaSource) {
        this.subStatements.add(javaSource);
        return this;
    }

    public JavaSourceBlockDefinition build() {
        return new JavaSourceBlockDefinition(this.first, this.subStatements);
    }

}
