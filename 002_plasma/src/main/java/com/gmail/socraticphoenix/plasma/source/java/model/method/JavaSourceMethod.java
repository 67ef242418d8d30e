/*
 * Models a method or constructor as a name, a parameter object, a modifier list, return type text
 * and body children. The constructor flag and the return type are stored independently of each
 * other. canHold admits statements, blocks and the four definition kinds but not other methods.
 * canAddNow returns true for any source, in contrast to JavaSourceDefinition.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.method;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnnotationDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceBlockDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceEnumDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceInterfaceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceTypeDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceParameters;

import java.util.List;

public class JavaSourceMethod extends JavaSource {
    private String name;
    private JavaSourceParameters parameters;
    private boolean constructor;
    /**
     * Kept as raw text, not parsed into a namespace the way definition names are.
     */
    private String returnType;
    private List<JavaSourceModifiers> modifiers;

    public JavaSourceMethod(String name, JavaSourceParameters parameters, List<JavaSource> subStatements, List<JavaSourceModifiers> modifiers, boolean constructor, String returnType) {
        this.name = name;
        this.parameters = parameters;
        this.addAllStatements(subStatements);
        this.constructor = constructor;
        this.returnType = returnType;
        this.modifiers = modifiers;
    }

    public List<JavaSourceModifiers> getModifiers() {
        return this.modifiers;
    }

    public String getReturnType() {
        return this.returnType;
    }

    public JavaSourceParameters getParameters() {
        return parameters;
    }

    public boolean isConstructor() {
        return constructor;
    }

    @Override
    public boolean canHold(JavaSource javaSource) {
        // Methods are left out of this list, although a local type definition placed in the body
        // may hold methods of its own.
        return javaSource instanceof JavaSourceStatement || javaSource instanceof JavaSourceBlockDefinition || javaSource instanceof JavaSourceAnnotationDefinition || javaSource instanceof JavaSourceEnumDefinition || javaSource instanceof JavaSourceInterfaceDefinition || javaSource instanceof JavaSourceTypeDefinition;
    }

    @Override
    public boolean canAddNow(JavaSource javaSource) {
        // No count or state limit applies here, unlike the single-child limit in
        // JavaSourceStatement.
        return true;
    }

    public String getName() {
        return name;
    }

}
