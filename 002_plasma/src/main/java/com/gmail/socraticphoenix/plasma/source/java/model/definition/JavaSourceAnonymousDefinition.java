/*
 * Wraps the statement list of an anonymous body. It returns false from canHold and canAddNow for
 * every source, and JavaSourceStatement is the only shown type whose canHold accepts it.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.definition;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;

import java.util.List;

public class JavaSourceAnonymousDefinition extends JavaSource {

    public JavaSourceAnonymousDefinition(List<JavaSource> statements) {
        this.addAllStatements(statements);
    }

    @Override
    public boolean canHold(JavaSource javaSource) {
        return false;
    }

    @Override
    public boolean canAddNow(JavaSource javaSource) {
        return false;
    }

}
