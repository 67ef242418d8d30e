/*
 * Collects the parts of a type declaration (name, imports, modifiers, annotations and members)
 * and, on build, makes one of four definition kinds chosen by the Class object given at
 * construction. Methods, nested definitions and statements all go into one list, so members keep
 * the order of their add calls whatever their kind. Build passes the name on through
 * namespace.toString() and attaches annotations only after the definition exists.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnnotationDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceEnumDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceInterfaceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceTypeDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceNamespace;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceDefinitionBuilder<E extends JavaSourceDefinition> {
    private JavaSourceNamespace namespace;
    private List<JavaSource> subStatements;
    private List<JavaSourceNamespace> imports;
    private List<JavaSourceModifiers> modifiers;
    private List<JavaSourceAnnotation> annotations;

    /**
     * Selects which definition class build creates; build compares it by identity, so only the
     * four exact classes checked there match.
     */
    private Class<E> target;

    public JavaSourceDefinitionBuilder(String name, Class<E> target) {
        this.namespace  = new JavaSourceNamespace(name);
        this.imports = new ArrayList<>();
        this.modifiers = new ArrayList<>();
        this.subStatements = new ArrayList<>();
        this.target = target;
        this.annotations = new ArrayList<>();
    }

    public JavaSourceDefinitionBuilder<E> addAnnotation(JavaSourceAnnotation annotation) {
        this.annotations.add(annotation);
        return this;
    }

    public JavaSourceDefinitionBuilder<E> addModifier(JavaSourceModifiers modifier) {
        this.modifiers.add(modifier);
        return this;
    }

    public JavaSourceDefinitionBuilder<E> addModifiers(JavaSourceModifiers... modifiers) {
        for (JavaSourceModifiers mod : modifiers) {
            this.addModifier(mod);
        }

        return this;
    }

    public JavaSourceDefinitionBuilder<E> addImport(String name) {
        this.imports.add(new JavaSourceNamespace(name));
        return this;
    }

    /**
     * getCanonicalName returns null for local and anonymous classes, and that null then becomes
     * the name given to JavaSourceNamespace.
     */
    public JavaSourceDefinitionBuilder<E> addImport(Class clazz) {
        // The canonical name is the source form: Outer.Inner, int[].
        return this.addImport(clazz.getCanonicalName());
    }

    public JavaSourceDefinitionBuilder<E> addMethod(JavaSourceMethod method) {
        this.subStatements.add(method);
        return this;
    }

    public JavaSourceDefinitionBuilder<E> addSubDefinition(JavaSourceDefinition definition) {
        this.subStatements.add(definition);
        return this;
    }

    /**
     * Copies the varargs modifiers into a fresh list before wrapping the text in a
     * JavaSourceStatement; with no modifiers the statement gets an empty list.
     */
    public JavaSourceDefinitionBuilder<E> addStatement(String statement, JavaSourceModifiers... modifiers) {
        List<JavaSourceModifiers> mods = new ArrayList<>();
        for(JavaSourceModifiers mod : modifiers) {
            mods.add(mod);
        }
        return this.addStatement(new JavaSourceStatement(statement, mods));
    }

    public JavaSourceDefinitionBuilder<E> addStatement(JavaSourceStatement statement) {
        this.subStatements.add(statement);
        return this;
    }

    /**
     * Each branch calls its constructor with the same four arguments, casts the result unchecked
     * to E, and then adds annotations through getAnnotations because those constructors take none.
     */
    public E build() {
        if(this.target == JavaSourceAnnotationDefinition.class) {
            // The cast matches because target is exactly JavaSourceAnnotationDefinition.class, so
            // E is that class; the other branches rely on the same check.
            E e = (E) new JavaSourceAnnotationDefinition(this.namespace.toString(), this.subStatements, this.imports, this.modifiers);
            this.annotations.forEach(annotation -> e.getAnnotations().add(annotation));
            return e;
        } else if (this.target == JavaSourceEnumDefinition.class) {
            E e =  (E) new JavaSourceEnumDefinition(this.namespace.toString(), this.subStatements, this.imports, this.modifiers);
            this.annotations.forEach(annotation -> e.getAnnotations().add(annotation));
            return e;
        } else if (this.target == JavaSourceInterfaceDefinition.class) {
            E e =  (E) new JavaSourceInterfaceDefinition(this.namespace.toString(), this.subStatements, this.imports, this.modifiers);
            this.annotations.forEach(annotation -> e.getAnnotations().add(annotation));
            return e;
        } else if (this.target == JavaSourceTypeDefinition.class) {
            E e = (E) new JavaSourceTypeDefinition(this.namespace.toString(), this.subStatements, this.imports, this.modifiers);
            this.annotations.forEach(annotation -> e.getAnnotations().add(annotation));
            return e;
        }
        // Reached when target is any other class, including a subclass of one of the four, so the
        // caller gets null instead of a definition.
        return null;
    }

}
