/*
 * Builds Java source text with the JavaSources builders, checks the exact text they print, then
 * hands that text to the platform compiler to show it is valid Java. In the first case the
 * compiled class is also loaded from the temporary folder and called. The last case checks
 * namespace containment on dotted names without any compiling. compile is the one helper, shared
 * by the two compiling cases.
 */
package com.gmail.socraticphoenix.plasma.source;

import com.gmail.socraticphoenix.plasma.source.java.JavaSourceFile;
import com.gmail.socraticphoenix.plasma.source.java.JavaSources;
import com.gmail.socraticphoenix.plasma.source.java.model.method.JavaSourceMethod;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;
import com.gmail.socraticphoenix.plasma.source.java.modifiers.JavaSourceModifiers;
import com.gmail.socraticphoenix.plasma.source.java.util.JavaSourceNamespace;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaSourcesTest {

    /**
     * Writes text to file under dir, creating parent folders, and compiles it into dir/classes. A
     * nonzero exit fails with the compiler's error output followed by the source, so the rejected
     * text is shown. Needs a JDK: getSystemJavaCompiler returns null on a runtime without a
     * compiler.
     */
    private static void compile(Path dir, String file, String text) throws Exception {
        Path src = dir.resolve(file);
        Files.createDirectories(src.getParent());
        Files.writeString(src, text);
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Null in and out streams mean System.in and System.out; only diagnostics are captured, in
        // errors.
        int code = ToolProvider.getSystemJavaCompiler().run(null, null, errors, "-d", dir.resolve("classes").toString(), src.toString());
        assertEquals(0, code, errors + text);
    }

    @Test
    void buildsAClassThatJavacAccepts(@TempDir Path dir) throws Exception {
        // Kept in a variable so the parent link recorded when it is added to the method can be
        // checked after the build.
        JavaSourceStatement sum = JavaSources.statement("return a + b + this.base");
        // One parameter type is given as a Class and one as the name "int"; both print as int. The
        // annotation value is passed already quoted, since it is copied into the source as
        // written.
        JavaSourceMethod add = JavaSources.method("add").addModifier(JavaSourceModifiers.PUBLIC).setReturn(int.class)
                .addParameter("a", int.class).addParameter("b", "int")
                .addAnnotation(JavaSources.annotation().setName("SuppressWarnings").addValue("value", "\"unused\"").build())
                .addStatement(JavaSources.ifStatement("a < 0").addStatement(JavaSources.statement("return 0")).build())
                .addStatement(sum).build();
        // The dotted name gen.Adder comes out as "package gen;" plus class Adder, and addStatement
        // with a modifier becomes the field "private int base;".
        JavaSourceFile file = JavaSources.file(JavaSources.typeDef("gen.Adder")
                .addModifier(JavaSourceModifiers.PUBLIC)
                .addImport("java.util.List")
                .addAnnotation(JavaSources.annotation().setName("Deprecated").build())
                .addStatement("int base", JavaSourceModifiers.PRIVATE)
                .addMethod(JavaSources.constructor().addModifier(JavaSourceModifiers.PUBLIC).addParameter("base", int.class)
                        .addStatement(JavaSources.statement("this.base = base")).build())
                .addMethod(add)
                .build());
        String ls = System.lineSeparator();
        // Joined with the platform separator; the trailing empty string makes the text end with
        // one separator. Braces follow the header with no space, as the builders print them.
        String expected = String.join(ls, "package gen;", "", "import java.util.List;", "", "@Deprecated", "public class Adder {",
                "    private int base;", "    public Adder(int base){", "        this.base = base;", "    }",
                "    @SuppressWarnings(value = \"unused\")", "    public int add(int a, int b){", "        if (a < 0){",
                "            return 0;", "        }", "        return a + b + this.base;", "    }", "}", "");
        assertEquals(expected, file.toString());
        // The built method, not its builder, is recorded as the statement's parent.
        assertSame(add, sum.getParent().get());

        // The path gen/Adder.java matches the package, as javac requires for a public class.
        compile(dir, "gen/Adder.java", file.toString());
        try (URLClassLoader loader = new URLClassLoader(new URL[]{dir.resolve("classes").toUri().toURL()})) {
            Class<?> adder = loader.loadClass("gen.Adder");
            // With base 10, add(2, 3) returns 2 + 3 + 10 = 15, and add(-1, 3) takes the a < 0
            // branch and returns 0.
            Object instance = adder.getConstructor(int.class).newInstance(10);
            Method method = adder.getMethod("add", int.class, int.class);
            assertEquals(15, method.invoke(instance, 2, 3));
            assertEquals(0, method.invoke(instance, -1, 3));
        }
    }

    @Test
    void abstractMembersAnnotationElementsAndAnonymousBodiesCompile(@TempDir Path dir) throws Exception {
        // Covers what the first case lacks: an abstract method printed with no body, a field set
        // to an anonymous Runnable whose run holds a for loop, and nested annotation, enum and
        // interface definitions, including a static interface method with a body.
        String text = JavaSources.file(JavaSources.typeDef("Shape").addModifiers(JavaSourceModifiers.PUBLIC, JavaSourceModifiers.ABSTRACT)
                .addMethod(JavaSources.method("area").addModifiers(JavaSourceModifiers.PUBLIC, JavaSourceModifiers.ABSTRACT).setReturn("double").build())
                .addStatement(JavaSources.statement().setStatement("Runnable task = new Runnable()")
                        .setAnonymousClass(JavaSources.anonymousClass().addStatement(JavaSources.method("run").addModifier(JavaSourceModifiers.PUBLIC)
                                .addStatement(JavaSources.forStatement("int i = 0", "i < 2", "i++").build()).build()).build()).build())
                .addSubDefinition(JavaSources.annotationDef("Tag").addMethod(JavaSources.method("value").setReturn("String").build()).build())
                .addSubDefinition(JavaSources.enumDef("Kind").addStatement("ROUND, SQUARE").build())
                .addSubDefinition(JavaSources.interfaceDef("Sized").addMethod(JavaSources.method("size").setReturn("int").build())
                        .addMethod(JavaSources.method("unit").addModifier(JavaSourceModifiers.STATIC).setReturn("int").addStatement(JavaSources.statement("return 1")).build()).build())
                .build()).toString();
        assertTrue(text.contains("    public abstract double area();"), text);
        assertTrue(text.contains("    Runnable task = new Runnable(){" + System.lineSeparator() + "        public void run(){"), text);
        // The anonymous body closes with "};" at field indent, since the brace ends the field's
        // statement.
        assertTrue(text.contains("    };"), text);
        compile(dir, "Shape.java", text);
    }

    @Test
    void namespacesContainOnlyWhatLiesUnderThem() {
        // contains accepts a name any number of segments deeper, directlyContains only one segment
        // deeper; a.b.C.x.D passes the first but not the second.
        JavaSourceNamespace outer = new JavaSourceNamespace("a.b.C");
        assertTrue(outer.contains(new JavaSourceNamespace("a.b.C.x.D")));
        assertTrue(outer.directlyContains(new JavaSourceNamespace("a.b.C.D")));
        assertFalse(outer.directlyContains(new JavaSourceNamespace("a.b.C.x.D")));
        assertFalse(outer.contains(new JavaSourceNamespace("a.b.X.D")));
        // "a.B" against "a.b" shows segments compare with case kept.
        assertFalse(new JavaSourceNamespace("a.B").contains(new JavaSourceNamespace("a.b.c.D")));
    }

}
