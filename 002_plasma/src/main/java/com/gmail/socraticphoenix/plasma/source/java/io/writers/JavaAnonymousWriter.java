/*
 * Renders an anonymous definition's body: an opening brace, each sub-statement on its own line at
 * the child depth, then a closing brace at this level's indent.
 */
package com.gmail.socraticphoenix.plasma.source.java.io.writers;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnonymousDefinition;

public class JavaAnonymousWriter extends JavaSourceWriter<JavaSourceAnonymousDefinition> {

    public JavaAnonymousWriter() {
        super(JavaSourceAnonymousDefinition.class);
    }

    @Override
    public String write(JavaSourceAnonymousDefinition source, String indent, String indentTwo, int nextIndent) {
        StringBuilder sb = new StringBuilder();
        // No indent comes before the brace, so it continues whatever text precedes it on the line.
        sb.append("{").append(System.lineSeparator());
        for (JavaSource s : source.getSubStatements()) {
            sb.append(s.toString(nextIndent)).append(System.lineSeparator());
        }
        sb.append(indent).append("}");
        return sb.toString();
    }

}
