/*
 * Renders a method with its body: annotations one per line, modifiers, then the signature and an
 * opening brace, each sub-statement on its own line at the child depth, and a closing brace at
 * this level's indent.
 */
package com.gmail.socraticphoenix.plasma.source.java.io.writers;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;

public class JavaMethodWriter extends JavaSourceWriter<JavaSourceMethod> {

    public JavaMethodWriter() {
        super(JavaSourceMethod.class);
    }

    @Override
    public String write(JavaSourceMethod source, String indent, String indentTwice, int nextIndent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        source.getAnnotations().forEach(annotation -> sb.append(annotation).append(System.lineSeparator()).append(indent));
        for (JavaSourceModifiers modifier : source.getModifiers()) {
            sb.append(modifier.getTextRep()).append(" ");
        }
        // Constructors omit the return type and take the name of the definition that holds them.
        if (source.isConstructor()) {
            // When there is no parent, or the parent is not a definition, the return type is
            // written in the name's place; the parameter list and brace follow with no space
            // between them.
            sb.append(source.getParent().filter(p -> p instanceof JavaSourceDefinition).map(p -> ((JavaSourceDefinition) p).getName().getName()).orElse(source.getReturnType())).append(source.getParameters().toString()).append("{");
        } else {
            // Regular methods write the return type, a space, the name, the parameters and "{"
            // with no space before the brace.
            sb.append(source.getReturnType()).append(" ").append(source.getName()).append(source.getParameters().toString()).append("{");
        }
        sb.append(System.lineSeparator());
        for (JavaSource sub : source.getSubStatements()) {
            sb.append(sub.toString(nextIndent)).append(System.lineSeparator());
        }
        sb.append(indent).append("}");
        return sb.toString();
    }

}
