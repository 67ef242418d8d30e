/*
 * Compile-time annotation processor that turns a @PluginSpec class into a plugin.jlsc resource at
 * the root of the class output. The public process passes each annotated element to the private
 * process. That method checks the id's characters, builds a JLSCCompound of the metadata and
 * dependency entries, and writes it through the Filer. The resource name is fixed, so a second
 * annotated class in the same compilation cannot create it, and that is reported as an error.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.annotation;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.FilerException;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.element.Element;
import javax.lang.model.element.QualifiedNameable;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

@SupportedAnnotationTypes("com.gmail.socraticphoenix.plasma.reflection.plugin.annotation.PluginSpec")
public class PluginSpecProcessor extends AbstractProcessor {
    public static final String NAME = "com.gmail.socraticphoenix.plasma.reflection.plugin.annotation.PluginSpecProcessor";
    /**
     * Accepts Java identifier characters plus '.', so "my.plugin_2" passes while "my-plugin" fails
     * on '-'.
     */
    public static final Predicate<Character> ID_CHARACTER = c -> Character.isJavaIdentifierPart(c) || c == '.';

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for(TypeElement annotation : annotations) {
            roundEnv.getElementsAnnotatedWith(annotation).stream().filter(e -> e.getAnnotation(PluginSpec.class) != null).forEach(e -> this.process(e.getAnnotation(PluginSpec.class), e));
        }
        // Returning true claims PluginSpec, so later processors are not asked to handle it.
        return true;
    }

    private void process(PluginSpec annotation, Element element) {
        String name = annotation.name();
        String id = annotation.id();
        // Each bad character gets its own error, but processing continues and the resource is
        // still written.
        for (char c : id.toCharArray()) {
            if (!ID_CHARACTER.test(c)) {
                this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "Illegal character \"" + c + "\" in plugin identifier \"" + id + "\"");
            }
        }
        String version = annotation.version();
        DependencySpec[] depends = annotation.dependencies();

        JLSCCompound compound = new JLSCCompound();
        // The cast holds because PluginSpec may only target types, and a TypeElement is a
        // QualifiedNameable.
        compound.put("main-class", ((QualifiedNameable) element).getQualifiedName().toString());
        compound.put("name", name);
        compound.put("id", id);
        compound.put("version", version);
        compound.put("description", annotation.description());
        compound.put("authors", JLSCArray.of(annotation.authors()));

        JLSCArray dependJ = new JLSCArray();
        Stream.of(depends).forEach(depend -> {
            JLSCCompound sub = new JLSCCompound();
            sub.put("id", depend.id());
            sub.put("version", depend.version());
            sub.put("optional", depend.optional());
            dependJ.add(sub);
        });

        compound.put("dependencies", dependJ);

        try {
            FileObject target = this.processingEnv.getFiler().createResource(StandardLocation.CLASS_OUTPUT, "", "plugin.jlsc");
            try (Writer writer = target.openWriter()) {
                writer.write(JLSCWriter.write(compound));
            }
        } catch (FilerException ex) {
            // The Filer refuses to create the same resource twice in one compilation, so this
            // exception signals another annotated class.
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "Only one PluginSpec annotation can be present");
        } catch (IOException | JLSCException ex) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.getMessage());
        }
    }

}
