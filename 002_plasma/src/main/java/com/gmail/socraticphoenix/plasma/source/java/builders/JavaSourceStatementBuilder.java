/*
 * Assembles a JavaSourceStatement from its source text, modifiers and annotations, optionally
 * nesting one anonymous class definition under it. The two setters replace their value, while the
 * adders append to lists in call order.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnonymousDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceStatementBuilder {
    private String source;
    /**
     * Left null until setAnonymousClass; build checks for null, so passing null removes it again.
     */
    private JavaSourceAnonymousDefinition anonymousDefinition;
    private List<JavaSourceModifiers> modifiers;
    private List<JavaSourceAnnotation> annotations;

    public JavaSourceStatementBuilder() {
        this.source = "";
        this.modifiers = new ArrayList<>();
        this.annotations = new ArrayList<>();
    }

    public JavaSourceStatementBuilder addAnnotation(JavaSourceAnnotation annotation) {
        this.annotations.add(annotation);
        return this;
    }

    public JavaSourceStatementBuilder setStatement(String statement) {
        this.source = statement;
        return this;
    }

    public JavaSourceStatementBuilder addModifier(JavaSourceModifiers modifier) {
        this.modifiers.add(modifier);
        return this;
    }

    public JavaSourceStatementBuilder setAnonymousClass(JavaSourceAnonymousDefinition anonymousDefinition) {
        this.anonymousDefinition = anonymousDefinition;
        return this;
    }

    /**
     * With no text set the statement gets an empty string; the anonymous definition is attached as
     * a sub-statement through addStatement after construction, and annotations are added the same
     * way.
     */
    public JavaSourceStatement build() {
        JavaSourceStatement statement = new JavaSourceStatement(this.source, this.modifiers);
        if(this.anonymousDefinition != null) {
            statement.addStatement(this.anonymousDefinition);
        }
        this.annotations.forEach(annotation -> statement.getAnnotations().add(annotation));
        return statement;
    }

}
