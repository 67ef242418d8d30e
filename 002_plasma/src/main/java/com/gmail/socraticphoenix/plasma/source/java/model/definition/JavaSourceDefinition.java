/*
 * Shared base for named type definitions, extended by the annotation, enum, interface and type
 * definition classes. The constructor parses the name string into a JavaSourceNamespace, adds the
 * given statements as children, and stores the modifier and referenced-class lists. canHold
 * accepts statements, methods, blocks and the four definition kinds, while canAddNow returns false
 * for any argument unless a subclass overrides it.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.definition;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceNamespace;

import java.util.List;

public abstract class JavaSourceDefinition extends JavaSource {
    private List<JavaSourceModifiers> modifiers;
    private List<JavaSourceNamespace> refs;
    private JavaSourceNamespace name;

    public JavaSourceDefinition(String name, List<JavaSource> statements, List<JavaSourceNamespace> referencedClasses, List<JavaSourceModifiers> modifiers) {
        // A dotted name is split into parent parts and a final simple name; for example "a.b.C"
        // gives parents [a, b] and name C.
        this.name = new JavaSourceNamespace(name);
        this.addAllStatements(statements);
        // Both lists are stored by reference, so later changes the caller makes to them are seen
        // through getModifiers and getRefs.
        this.modifiers = modifiers;
        this.refs = referencedClasses;
    }

    @Override
    public boolean canHold(JavaSource javaSource) {
        return javaSource instanceof JavaSourceStatement || javaSource instanceof JavaSourceMethod || javaSource instanceof JavaSourceAnnotationDefinition || javaSource instanceof JavaSourceEnumDefinition || javaSource instanceof JavaSourceInterfaceDefinition || javaSource instanceof JavaSourceTypeDefinition || javaSource instanceof JavaSourceBlockDefinition;
    }

    @Override
    public boolean canAddNow(JavaSource javaSource) {
        return false;
    }

    public List<JavaSourceModifiers> getModifiers() {
        return modifiers;
    }

    public List<JavaSourceNamespace> getRefs() {
        return refs;
    }

    public JavaSourceNamespace getName() {
        return name;
    }

}
