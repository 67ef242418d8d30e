/*
 * Renders class, enum, interface and annotation definitions, with each instance fixed to one
 * header keyword. The output is the definition's annotations one per line, its modifiers, the
 * keyword, name and opening brace, then every sub-statement, then a closing brace. Sub-statements
 * that are methods matching the rule below are written here as signatures at the doubled indent;
 * all others render themselves at the child depth.
 */
package com.gmail.socraticphoenix.plasma.source.java.io.writers;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;

import java.util.List;

public class JavaDefinitionWriter<E extends JavaSourceDefinition> extends JavaSourceWriter<E> {
    /**
     * Header keyword; besides the header, it decides whether non-static methods are written as
     * bare signatures.
     */
    private JavaSourceModifiers modifier;

    public JavaDefinitionWriter(JavaSourceModifiers modifier, Class<E> target) {
        super(target);
        this.modifier = modifier;
    }

    @Override
    public String write(E source, String indent, String indentTwice, int nextIndent) {
        StringBuilder sb = new StringBuilder();
        List<JavaSourceModifiers> modifiers = source.getModifiers();
        sb.append(indent);
        // Each annotation is written by its own string form, and the indent after each line break
        // realigns the next token.
        source.getAnnotations().forEach(annotation -> sb.append(annotation).append(System.lineSeparator()).append(indent));
        for (JavaSourceModifiers modifier : modifiers) {
            sb.append(modifier.getTextRep()).append(" ");
        }
        sb.append(this.modifier.getTextRep()).append(" ").append(source.getName().getName()).append(" {").append(System.lineSeparator());
        for (JavaSource sub : source.getSubStatements()) {
            // Methods get signature-only output ending in ";" when they are abstract, or non-static
            // under this writer's keyword INTERFACE or AT_INTERFACE; every other sub-statement
            // renders itself.
            if (sub instanceof JavaSourceMethod && (((JavaSourceMethod) sub).getModifiers().contains(JavaSourceModifiers.ABSTRACT) || (this.modifier == JavaSourceModifiers.INTERFACE || this.modifier == JavaSourceModifiers.AT_INTERFACE) && !((JavaSourceMethod) sub).getModifiers().contains(JavaSourceModifiers.STATIC))) {
                JavaSourceMethod method = (JavaSourceMethod) sub;
                sb.append(indentTwice);
                // The loop variable hides the keyword field, which is why the field is read as
                // this.modifier elsewhere.
                for (JavaSourceModifiers modifier : method.getModifiers()) {
                    sb.append(modifier.getTextRep()).append(" ");
                }
                if (method.isConstructor()) {
                    // Constructor signatures print the return type and then the parameter list,
                    // with no name between them.
                    sb.append(method.getReturnType()).append(method.getParameters().toString()).append(";").append(System.lineSeparator());
                } else {
                    sb.append(method.getReturnType()).append(" ").append(method.getName()).append(method.getParameters().toString()).append(";").append(System.lineSeparator());
                }
            } else {
                sb.append(sub.toString(nextIndent)).append(System.lineSeparator());
            }
        }
        sb.append(indent).append("}");
        return sb.toString();
    }

}
