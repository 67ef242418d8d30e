package com.gmail.socraticphoenix.plasma.source.java.io.writers;

import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;

/**
 * Renders a single statement with annotations, modifiers, content and a terminating semicolon.
 */
public class JavaStatementWriter extends JavaSourceWriter<JavaSourceStatement> {

    public JavaStatementWriter() {
        super(JavaSourceStatement.class);
    }

    @Override
    public String write(JavaSourceStatement source, String indent, String indentTwo, int nextIndent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        source.getAnnotations().forEach(annotation -> sb.append(annotation).append(System.lineSeparator()).append(indent));
        for (JavaSourceModifiers modifier : source.getModifiers()) {
            sb.append(modifier.getTextRep()).append(" ");
        }
        sb.append(source.getContent());
        // Only the first sub-statement is written, directly after the content with no separator and
        // at this statement's own level; any further ones are not written.
        if (source.getSubStatements().size() != 0) {
            sb.append(source.getSubStatements().get(0).toString(nextIndent - 1));
        }
        // The semicolon is always appended, including after a nested sub-statement such as a
        // braced body.
        sb.append(";");
        return sb.toString();
    }

}
