/*
 * Gathers annotations, parameters, modifiers and body parts and builds a JavaSourceMethod with the
 * flag true, where the method builder passes false. No mutator sets name or return type, so both
 * stay empty strings in every method built here. Parameters go into a JavaSourceParameters object,
 * while body parts, modifiers and annotations go into plain lists kept in call order.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceParameters;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceConstructorBuilder {
    private JavaSourceParameters parameters;
    private List<JavaSource> subStatements;
    private String name;
    private List<JavaSourceModifiers> modifiers;
    private List<JavaSourceAnnotation> annotations;
    private String returnType;

    public JavaSourceConstructorBuilder() {
        this.name = "";
        this.returnType = "";
        this.parameters = new JavaSourceParameters();
        this.subStatements = new ArrayList<>();
        this.modifiers = new ArrayList<>();
        this.annotations = new ArrayList<>();
    }

    public JavaSourceConstructorBuilder addAnnotation(JavaSourceAnnotation annotation) {
        this.annotations.add(annotation);
        return this;
    }

    public JavaSourceConstructorBuilder addParameter(String name, String type) {
        this.parameters.addParameter(name, type);
        return this;
    }

    /**
     * getCanonicalName returns null for local and anonymous classes, so such a class is passed on
     * as a null type.
     */
    public JavaSourceConstructorBuilder addParameter(String name, Class<?> clazz) {
        // The canonical name is the source form: Outer.Inner, int[].
        return this.addParameter(name, clazz.getCanonicalName());
    }

    public JavaSourceConstructorBuilder addStatement(JavaSource javaSource) {
        this.subStatements.add(javaSource);
        return this;
    }

    public JavaSourceConstructorBuilder addModifier(JavaSourceModifiers modifier) {
        this.modifiers.add(modifier);
        return this;
    }

    /**
     * Adds each argument through addModifier in order; a call with no arguments adds nothing, and
     * duplicates are kept.
     */
    public JavaSourceConstructorBuilder addModifiers(JavaSourceModifiers... modifiers) {
        for (JavaSourceModifiers mod : modifiers) {
            this.addModifier(mod);
        }

        return this;
    }

    /**
     * The JavaSourceMethod constructor takes no annotations, so they are added to the new method's
     * list afterwards; calling build twice adds all of them to each new method.
     */
    public JavaSourceMethod build() {
        JavaSourceMethod method = new JavaSourceMethod(this.name, this.parameters, this.subStatements, this.modifiers, true, this.returnType);
        this.annotations.forEach(annotation -> method.getAnnotations().add(annotation));
        return method;
    }

}
