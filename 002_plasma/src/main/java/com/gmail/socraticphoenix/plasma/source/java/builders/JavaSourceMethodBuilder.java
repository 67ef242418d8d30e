/*
 * Collects a method's name, return type, parameters, modifiers, annotations and body parts, then
 * builds a JavaSourceMethod with the flag false. The return type starts as "void" and can be
 * replaced by a string or by a Class's canonical name. Every mutator returns the builder, so calls
 * chain in any order before build, and each later setReturn replaces the earlier one.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceParameters;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceMethodBuilder {
    private JavaSourceParameters parameters;
    private List<JavaSource> subStatements;
    private String name;
    private List<JavaSourceModifiers> modifiers;
    private List<JavaSourceAnnotation> annotations;
    private String returnType;

    public JavaSourceMethodBuilder(String name) {
        this.name = name;
        // Default, so build passes "void" unless setReturn was called.
        this.returnType = "void";
        this.parameters = new JavaSourceParameters();
        this.subStatements = new ArrayList<>();
        this.modifiers = new ArrayList<>();
        this.annotations = new ArrayList<>();
    }

    public JavaSourceMethodBuilder addAnnotation(JavaSourceAnnotation annotation) {
        this.annotations.add(annotation);
        return this;
    }

    public JavaSourceMethodBuilder setReturn(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public JavaSourceMethodBuilder setReturn(Class<?> clazz) {
        // The canonical name is the source form: Outer.Inner, int[].
        return this.setReturn(clazz.getCanonicalName());
    }

    public JavaSourceMethodBuilder addParameter(String name, String type) {
        this.parameters.addParameter(name, type);
        return this;
    }

    /**
     * getCanonicalName returns null for local and anonymous classes, and that null is passed on as
     * the parameter type.
     */
    public JavaSourceMethodBuilder addParameter(String name, Class<?> clazz) {
        return this.addParameter(name, clazz.getCanonicalName());
    }

    public JavaSourceMethodBuilder addStatement(JavaSource javaSource) {
        this.subStatements.add(javaSource);
        return this;
    }

    public JavaSourceMethodBuilder addModifier(JavaSourceModifiers modifier) {
        this.modifiers.add(modifier);
        return this;
    }

    /**
     * Annotations are added after construction because the JavaSourceMethod constructor takes
     * none; each build makes a new method and adds every collected annotation to it.
     */
    public JavaSourceMethod build() {
        JavaSourceMethod method = new JavaSourceMethod(this.name, this.parameters, this.subStatements, this.modifiers, false, this.returnType);
        this.annotations.forEach(annotation -> method.getAnnotations().add(annotation));
        return method;
    }

    /**
     * Same as calling addModifier for each argument in order; duplicates are not filtered.
     */
    public JavaSourceMethodBuilder addModifiers(JavaSourceModifiers... modifiers) {
        for (JavaSourceModifiers mod : modifiers) {
            this.addModifier(mod);
        }

        return this;
    }

}
