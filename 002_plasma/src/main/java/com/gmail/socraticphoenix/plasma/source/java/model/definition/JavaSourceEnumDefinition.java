/*
 * Models an enum definition. All behaviour is inherited from JavaSourceDefinition, including
 * parsing the name into a namespace, the accepted child kinds and canAddNow returning false.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.definition;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceNamespace;

import java.util.List;

public class JavaSourceEnumDefinition extends JavaSourceDefinition {

    public JavaSourceEnumDefinition(String name, List<JavaSource> statements, List<JavaSourceNamespace> referencedClasses, List<JavaSourceModifiers> modifiers) {
        super(name, statements, referencedClasses, modifiers);
    }

}
