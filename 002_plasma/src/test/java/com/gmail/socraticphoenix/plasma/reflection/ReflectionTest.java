/*
 * Exercises the reflection helpers. It covers PlasmaReflectionUtil's deep casts, instance checks
 * and type names, and CastableValue's conversions, including one through a caster registered in
 * the test. It also checks EnumList as a list of constants looked up by name, and JarClassLoader
 * on a jar the test compiles and packs itself with the system Java compiler.
 */
package com.gmail.socraticphoenix.plasma.reflection;

import com.gmail.socraticphoenix.plasma.reflection.util.AbstractCaster;
import com.gmail.socraticphoenix.plasma.reflection.util.PlasmaReflectionUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReflectionTest {

    enum Colour { RED, GREEN, BLUE }

    static class Celsius {
        final double degrees;

        Celsius(double degrees) {
            this.degrees = degrees;
        }
    }

    @Test
    void castsDeeplyAndThroughCasters() {
        // Each element is cast on its own: 1 stays 1 and 2.5 is cut to 2, giving {1, 2}.
        assertArrayEquals(new long[]{1, 2}, PlasmaReflectionUtil.deepCast(long[].class, new Object[]{1, 2.5}));
        // A Long counts as an int here, so the check goes by numeric value rather than exact
        // class; a String still is not an Integer.
        assertTrue(PlasmaReflectionUtil.deepIsInstance(int.class, 3L));
        assertFalse(PlasmaReflectionUtil.deepIsInstance(Integer.class, "x"));
        assertEquals("ArrayOf(ArrayOf(int))", PlasmaReflectionUtil.deepName(int[][].class));

        assertEquals(Optional.of(5L), CastableValue.of(5).getAsLong());
        // 3.7 becomes 3 with the fraction dropped. A non-numeric String and a null value both give
        // empty.
        assertEquals(Optional.of(3), CastableValue.of(3.7).getAsInteger());
        assertEquals(Optional.empty(), CastableValue.of("s").getAsInteger());
        assertEquals(Optional.empty(), CastableValue.of(null).getAsString());

        // Registers a caster from Celsius to Double. getAsNumber then reaches 21.5 through it,
        // while getAsString is still expected to find no way to a String.
        PlasmaReflectionUtil.registerCaster(new AbstractCaster<Celsius, Double>(Celsius.class, Double.class) {
            @Override
            public Object cast(Object object, Class clazz) {
                return ((Celsius) object).degrees;
            }
        });
        assertEquals(Optional.of(21.5), CastableValue.of(new Celsius(21.5)).getAsNumber());
        assertFalse(CastableValue.of(new Celsius(1)).getAsString().isPresent());
    }

    @Test
    void enumListIsAMutableListByName() {
        EnumList<Colour> colours = new EnumList<>(Colour.class);
        // A new list holds the constants, so GREEN can be removed. contains and get also accept a
        // constant's name, and get gives null for an unknown name.
        assertTrue(colours.remove(Colour.GREEN));
        assertFalse(colours.contains("GREEN"));
        assertEquals(Colour.BLUE, colours.get("BLUE"));
        assertNull(colours.get("PURPLE"));
        // Inserting at index 0 puts GREEN before the remaining RED and BLUE.
        colours.add(0, Colour.GREEN);
        assertEquals(List.of(Colour.GREEN, Colour.RED, Colour.BLUE), colours.stream().collect(Collectors.toList()));
    }

    @Test
    void loadsEveryClassOfABuiltJar(@TempDir Path dir) throws Exception {
        Path src = dir.resolve("demo/Greeter.java");
        Files.createDirectories(src.getParent());
        // The nested class makes javac write two class files, demo/Greeter.class and
        // demo/Greeter$Inner.class.
        Files.writeString(src, "package demo; public class Greeter implements java.util.function.Supplier<String> {"
                + " public static class Inner {} public String get() { return \"hi\"; } }");
        Path classes = Files.createDirectories(dir.resolve("classes"));
        // run returns 0 on success; null streams send javac's output to the standard streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), src.toString()));
        Path jar = dir.resolve("demo.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile())); Stream<Path> files = Files.walk(classes)) {
            // The stream's iterator is cast to Iterable so a for-each can write entries while
            // try-with-resources still closes the stream.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Jar entry names use forward slashes, so separators from a Windows path are
                // replaced.
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }

        JarClassLoader loader = new JarClassLoader(jar.toFile());
        List<Class> loaded = loader.loadClasses();
        // Sorted because the order in which classes are loaded is not asserted.
        assertEquals(List.of("demo.Greeter", "demo.Greeter$Inner"), loaded.stream().map(Class::getName).sorted().collect(Collectors.toList()));
        Class greeter = loaded.stream().filter(c -> c.getName().equals("demo.Greeter")).findFirst().get();
        // The cast works because Supplier is a platform class, shared by the test and the jar's
        // loader.
        assertEquals("hi", ((Supplier<?>) greeter.getConstructor().newInstance()).get());
        loader.clearCache();
        // After clearCache the jar is read again and both classes load a second time.
        assertEquals(2, loader.loadClasses().size());
    }

}
