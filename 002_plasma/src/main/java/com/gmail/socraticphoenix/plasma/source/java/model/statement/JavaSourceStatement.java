/*
 * Models one statement as raw content text plus a modifier list. canHold allows only an anonymous
 * definition as a child, and canAddNow reports true only while no sub-statement is present.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.statement;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnonymousDefinition;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;

import java.util.List;

public class JavaSourceStatement extends JavaSource {
    private String content;
    private List<JavaSourceModifiers> modifiers;

    public JavaSourceStatement(String content, List<JavaSourceModifiers> modifiers) {
        this.content = content;
        this.modifiers = modifiers;
    }

    public String getContent() {
        return this.content;
    }

    public List<JavaSourceModifiers> getModifiers() {
        return modifiers;
    }

    @Override
    public boolean canHold(JavaSource javaSource) {
        return javaSource instanceof JavaSourceAnonymousDefinition;
    }

    @Override
    public boolean canAddNow(JavaSource javaSource) {
        // Returns true only while the list is empty; for example, once one anonymous body has been
        // added the size is 1 and this returns false.
        return this.getSubStatements().size() < 1;
    }

}
