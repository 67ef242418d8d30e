/*
 * Collects JavaSource parts in call order through chained addStatement calls and hands that list
 * to a new JavaSourceAnonymousDefinition on build.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnonymousDefinition;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceAnonymousBuilder {
    private List<JavaSource> subStatements;

    public JavaSourceAnonymousBuilder() {
        subStatements = new ArrayList<>();
    }

    public JavaSourceAnonymousBuilder addStatement(JavaSource javaSource) {
        this.subStatements.add(javaSource);
        return this;
    }

    /**
     * Each call makes a new definition from this builder's own list, so parts added after one
     * build are passed to later builds as well.
     */
    public JavaSourceAnonymousDefinition build() {
        return new JavaSourceAnonymousDefinition(this.subStatements);
    }

}
