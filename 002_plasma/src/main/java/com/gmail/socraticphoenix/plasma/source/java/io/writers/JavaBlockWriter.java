/*
 * Renders a block definition as its leading content followed by a brace, each sub-statement on its
 * own line at the child depth, and a closing brace at this level's indent.
 */
package com.gmail.socraticphoenix.plasma.source.java.io.writers;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceBlockDefinition;

public class JavaBlockWriter extends JavaSourceWriter<JavaSourceBlockDefinition> {

    public JavaBlockWriter() {
        super(JavaSourceBlockDefinition.class);
    }

    @Override
    public String write(JavaSourceBlockDefinition source, String indent, String indentTwice, int nextIndent) {
        StringBuilder sb = new StringBuilder();
        // The leading content runs straight into the brace with no space between, so any spacing
        // has to be part of that content.
        sb.append(indent).append(source.getLeading().getContent()).append("{").append(System.lineSeparator());
        for (JavaSource s : source.getSubStatements()) {
            sb.append(s.toString(nextIndent)).append(System.lineSeparator());
        }
        sb.append(indent).append("}");
        return sb.toString();
    }

}
