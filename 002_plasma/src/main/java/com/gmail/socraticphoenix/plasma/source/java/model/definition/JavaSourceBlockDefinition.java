/*
 * Models a block made of a leading line of text followed by child sources. The leading text is
 * kept separately as its own statement, while the given list becomes the block's sub-statements.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.definition;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;

import java.util.ArrayList;
import java.util.List;

public class JavaSourceBlockDefinition extends JavaSource {
    private JavaSourceStatement first;

    public JavaSourceBlockDefinition(String leadingStatement, List<JavaSource> subStatements) {
        // The leading text gets an empty modifier list and is held only in this field, so it is
        // never added among the sub-statements.
        this.first = new JavaSourceStatement(leadingStatement, new ArrayList<>());
        this.addAllStatements(subStatements);
    }

    public JavaSourceStatement getLeading() {
        return this.first;
    }

    @Override
    public boolean canHold(JavaSource javaSource) {
        // Accepts the same child kinds as JavaSourceDefinition, including nested blocks, but
        // unlike a definition its canAddNow returns true.
        return javaSource instanceof JavaSourceStatement || javaSource instanceof JavaSourceMethod || javaSource instanceof JavaSourceAnnotationDefinition || javaSource instanceof JavaSourceEnumDefinition || javaSource instanceof JavaSourceInterfaceDefinition || javaSource instanceof JavaSourceTypeDefinition || javaSource instanceof JavaSourceBlockDefinition;
    }

    @Override
    public boolean canAddNow(JavaSource javaSource) {
        return true;
    }

}
