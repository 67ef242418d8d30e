/*
 * Base for writers that turn JavaSource model nodes into Java source text, with one shared writer
 * per node kind kept in a static registry. Every constructor adds its writer to that registry, so
 * the nine constants below fill it in declaration order when the class initializes, and
 * getRegisteredWriters hands out copies of it. A caller picks a writer whose canWrite accepts a
 * node and then calls write with a depth. The depth becomes two indent strings and a child depth,
 * and subclasses pass that child depth on to each child's toString(int).
 */
package com.gmail.socraticphoenix.plasma.source.java.io;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;
import com.gmail.socraticphoenix.plasma.source.java.io.writers.JavaAnnotationWriter;
import com.gmail.socraticphoenix.plasma.source.java.io.writers.JavaAnonymousWriter;
import com.gmail.socraticphoenix.plasma.source.java.io.writers.JavaBlockWriter;
import com.gmail.socraticphoenix.plasma.source.java.io.writers.JavaDefinitionWriter;
import com.gmail.socraticphoenix.plasma.source.java.io.writers.JavaMethodWriter;
import com.gmail.socraticphoenix.plasma.source.java.io.writers.JavaStatementWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnnotationDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnonymousDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceBlockDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceEnumDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceInterfaceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceTypeDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;

import java.util.ArrayList;
import java.util.List;

public abstract class JavaSourceWriter<E extends JavaSource> {
    /**
     * Must stay declared above the constants: static fields initialize top to bottom and each
     * constant's constructor adds itself here, so if this list were placed below them it would
     * still be null at that point.
     */
    private static final List<JavaSourceWriter> writers = new ArrayList<>();

    public static final JavaSourceWriter<JavaSourceAnonymousDefinition> ANONYMOUS_WRITER = new JavaAnonymousWriter();
    public static final JavaSourceWriter<JavaSourceStatement> STATEMENT_WRITER = new JavaStatementWriter();
    public static final JavaSourceWriter<JavaSourceTypeDefinition> TYPE_DEFINITION_WRITER = new JavaDefinitionWriter<>(JavaSourceModifiers.CLASS, JavaSourceTypeDefinition.class);
    public static final JavaSourceWriter<JavaSourceAnnotationDefinition> ANNOTATION_DEFINITION_WRITER = new JavaDefinitionWriter<>(JavaSourceModifiers.AT_INTERFACE, JavaSourceAnnotationDefinition.class);
    public static final JavaSourceWriter<JavaSourceEnumDefinition> ENUM_DEFINITION_WRITER = new JavaDefinitionWriter<>(JavaSourceModifiers.ENUM, JavaSourceEnumDefinition.class);
    public static final JavaSourceWriter<JavaSourceInterfaceDefinition> INTERFACE_DEFINITION_WRITER = new JavaDefinitionWriter<>(JavaSourceModifiers.INTERFACE, JavaSourceInterfaceDefinition.class);
    public static final JavaSourceWriter<JavaSourceBlockDefinition> BLOCK_DEFINITION_WRITER = new JavaBlockWriter();
    public static final JavaSourceWriter<JavaSourceMethod> METHOD_WRITER = new JavaMethodWriter();
    public static final JavaSourceWriter<JavaSourceAnnotation> ANNOTATION_WRITER = new JavaAnnotationWriter();

    /**
     * Type of node this writer accepts, read only by canWrite.
     */
    private Class<E> target;
    public JavaSourceWriter(Class<E> target) {
        this.target = target;
        // Registration runs before the subclass constructor body, so a subclass's own fields are
        // still unset when it is added.
        JavaSourceWriter.writers.add(this);
    }

    public boolean canWrite(JavaSource javaSource) {
        // Also true for subclasses of the target, and false for null.
        return this.target.isInstance(javaSource);
    }

    public abstract String write(E source, String indent, String indentTwice, int nextIndent);

    /**
     * Builds four spaces per level above -1, e.g. indent 2 gives 12 spaces for ind and 16 for ind2,
     * with children at level 3; level -1 gives ind as empty and ind2 as four spaces.
     */
    public String write(JavaSource javaSource, int indent) {
        String ind = "";
        for (int i = 0; i <= indent; i++) {
            ind = ind.concat("    ");
        }
        String ind2 = ind.concat("    ");
        // The cast is unchecked and erased, so nothing is tested here; canWrite is the check that
        // matches a node to this writer.
        return this.write((E) javaSource, ind, ind2 , indent + 1);
    }

    public String write(JavaSource javaSource) {
        // Depth -1 gives an empty indent for top-level output, with children at depth 0.
        return this.write(javaSource, -1);
    }

    public static List<JavaSourceWriter> getRegisteredWriters() {
        return new ArrayList<>(writers);
    }

}
