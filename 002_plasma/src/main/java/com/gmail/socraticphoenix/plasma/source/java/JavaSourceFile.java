/*
 * Assembles the text of one Java compilation unit from a main definition and further definitions.
 * The unit has a package line taken from the main definition's name, then imports from the main
 * definition's refs followed by each other definition's refs, then the main body and each other
 * body. The text can be written into an existing JavaFileObject, or a new source file can be
 * created through an annotation-processing Filer. The text is rebuilt by toString on every write.
 */
package com.gmail.socraticphoenix.plasma.source.java;

import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceNamespace;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.tools.JavaFileObject;

public class JavaSourceFile {
    private JavaSourceDefinition main;
    private List<JavaSourceDefinition> others;
    private JavaSourceNamespace name;

    public JavaSourceFile(JavaSourceDefinition main, List<JavaSourceDefinition> others) {
        this.main = main;
        this.others = others;
        // Taken once from the main definition, this name supplies both the package line and the
        // file name given to the Filer.
        this.name = main.getName();
    }

    public void overwrite(JavaFileObject fileObject) throws IOException {
        BufferedWriter writer = new BufferedWriter(fileObject.openWriter());
        writer.write(this.toString());
        writer.close();
    }

    public JavaFileObject obtain(Filer filer) throws IOException {
        // The Filer throws if a source file with this name has already been created, so obtain can
        // succeed once per name.
        JavaFileObject fileObject = filer.createSourceFile(this.name.toString());
        this.overwrite(fileObject);
        return fileObject;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The package line is skipped for names without a package, leaving the file in the default
        // package.
        if (this.name.hasPackage()) {
            sb.append(this.name.toPackageStatement()).append(";").append(System.lineSeparator()).append(System.lineSeparator());
        }

        for (JavaSourceNamespace namespace : this.main.getRefs()) {
            sb.append(namespace.toImportStatement()).append(";").append(System.lineSeparator());
        }

        for (JavaSourceDefinition definition : this.others) {
            for (JavaSourceNamespace namespace : definition.getRefs()) {
                sb.append(namespace.toImportStatement()).append(";").append(System.lineSeparator());
            }
        }

        // A blank line separates the imports from the type bodies.
        sb.append(System.lineSeparator());


        sb.append(this.main.toString()).append(System.lineSeparator());
        for (JavaSourceDefinition definition : this.others) {
            // Each extra definition is preceded by a blank line, so bodies stay visually separate
            // after the main one.
            sb.append(System.lineSeparator()).append(definition.toString()).append(System.lineSeparator());
        }

        return sb.toString();
    }

}
