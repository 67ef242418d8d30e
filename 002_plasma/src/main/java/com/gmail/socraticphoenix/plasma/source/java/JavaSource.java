/*
 * Tree node for generated Java source. Each node holds child statements, annotations and a parent
 * link that addStatement sets. Rendering goes to the first registered JavaSourceWriter that
 * accepts the node, and "<invalid>" is returned if none does. addStatement does not consult
 * canHold or canAddNow.
 */
package com.gmail.socraticphoenix.plasma.source.java;

import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class JavaSource {
    /**
     * Returned directly by the getter, so callers edit the live list; adding to it that way skips
     * setting the parent.
     */
    private List<JavaSource> subStatements = new ArrayList<>();
    private List<JavaSourceAnnotation> annotations = new ArrayList<>();
    private JavaSource parent;

    public abstract boolean canHold(JavaSource statement);

    public abstract boolean canAddNow(JavaSource statement);

    public List<JavaSource> getSubStatements() {
        return this.subStatements;
    }

    public List<JavaSourceAnnotation> getAnnotations() {
        return this.annotations;
    }

    @Override
    public String toString() {
        // Passes -1 as the indent; what it means is up to the writer that renders the node.
        return this.toString(-1);
    }

    public String toString(int indent) {
        for (JavaSourceWriter writer : JavaSourceWriter.getRegisteredWriters()) {
            if (writer.canWrite(this)) {
                return writer.write(this, indent);
            }
        }
        return "<invalid>";
    }

    public void addStatement(JavaSource statement) {
        // The parent is overwritten, so a node added to two parents reports only the latest one.
        statement.setParent(this);
        this.subStatements.add(statement);
    }

    public void addAllStatements(List<JavaSource> statements) {
        statements.forEach(this::addStatement);
    }

    public Optional<JavaSource> getParent() {
        return Optional.ofNullable(this.parent);
    }

    private void setParent(JavaSource parent) {
        this.parent = parent;
    }

}
