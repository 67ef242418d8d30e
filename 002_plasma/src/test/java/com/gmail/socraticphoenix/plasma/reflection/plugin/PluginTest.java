/*
 * Tests the plugin pipeline from source to loaded instance. compile runs javac on one generated
 * class with the test's class path, so the PluginSpec annotation processor writes plugin.jlsc into
 * the output. jar packs that directory, and PluginPreManager then sorts, validates and loads the
 * result. The fake wrappers skip jars entirely to test dependency ordering and its error messages
 * alone. isOpen checks through /proc that reading a jar's spec leaves no file handle open.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin;

import com.gmail.socraticphoenix.plasma.reflection.plugin.pre.PluginPreManager;
import com.gmail.socraticphoenix.plasma.reflection.plugin.pre.PluginPreWrapper;
import com.gmail.socraticphoenix.plasma.reflection.plugin.spec.DependencySpecification;
import com.gmail.socraticphoenix.plasma.reflection.plugin.spec.PluginSpecification;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginTest {
    /**
     * Prefix of the annotations' fully qualified names, so generated sources need no import lines.
     */
    private static final String ANN = "@com.gmail.socraticphoenix.plasma.reflection.plugin.annotation.";

    @TempDir
    Path tmp;

    // Compiles one class with plasma (and so PluginSpecProcessor, through its service file) on the
    // class path, and returns the class output directory.
    private Path compile(String name, String cls, String source) throws IOException {
        // For name addon and class demo.addon.Addon, the source goes to
        // tmp/addon-src/demo/addon/Addon.java and the classes to tmp/addon-out.
        Path src = this.tmp.resolve(name + "-src").resolve(cls.replace('.', '/') + ".java");
        Path out = this.tmp.resolve(name + "-out");
        Files.createDirectories(src.getParent());
        Files.createDirectories(out);
        Files.write(src, source.getBytes(StandardCharsets.UTF_8));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc = javac.run(null, null, err, "-cp", System.getProperty("java.class.path"), "-d", out.toString(), src.toString());
        // The compiler's error output is the assertion message, so a failing compile shows its
        // cause.
        assertEquals(0, rc, err.toString());
        return out;
    }

    private static File jar(Path dir, File target) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(target))) {
            for (Path file : files) {
                // Entry names are relative to dir and use forward slashes, so plugin.jlsc sits at
                // the jar root when dir is a class output directory.
                jar.putNextEntry(new JarEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
                jar.write(Files.readAllBytes(file));
                jar.closeEntry();
            }
        }
        return target;
    }

    // Whether this process holds a file descriptor on the file; false where /proc can't tell.
    private static boolean isOpen(File file) throws IOException {
        Path fds = Paths.get("/proc/self/fd");
        if (!Files.isDirectory(fds)) {
            return false;
        }
        // The links in /proc/self/fd point at resolved paths, so the file is resolved too before
        // comparing.
        Path real = file.toPath().toRealPath();
        try (Stream<Path> links = Files.list(fds)) {
            return links.anyMatch(link -> {
                try {
                    return Files.readSymbolicLink(link).equals(real);
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }

    private static String plugin(String cls, String spec) {
        int dot = cls.lastIndexOf('.');
        // For demo.base.Base this yields "package demo.base;", then the PluginSpec annotation with
        // the given elements, then an empty public class Base.
        return "package " + cls.substring(0, dot) + ";\n" + ANN + "PluginSpec(" + spec + ")\npublic class " + cls.substring(dot + 1) + " {}\n";
    }

    private static PluginPreWrapper fake(String id, DependencySpecification... depends) {
        // No jar and no directory, only a specification, which is all that sort and validate look
        // at here.
        return new PluginPreWrapper(null, null, PluginSpecification.fake(id, id, "1", depends));
    }

    @Test
    void validateSortAndLoadInDependencyOrder() throws Exception {
        // a needs b, and c needs a at version 1 and marks gone as optional. sort puts each plugin
        // after what it needs, giving b, a, c, and the missing optional gone does not stop it.
        PluginPreWrapper a = fake("a", DependencySpecification.fake("b", "", false));
        PluginPreWrapper b = fake("b");
        PluginPreWrapper c = fake("c", DependencySpecification.fake("a", "1", false), DependencySpecification.fake("gone", "", true));
        assertEquals(Arrays.asList(b, a, c), PluginPreManager.sort(Arrays.asList(c, a, b)));

        // Without b, validation fails with a message naming a and the missing dependency.
        PluginException missing = assertThrows(PluginException.class, () -> PluginPreManager.validate(Arrays.asList(a, c)));
        assertTrue(missing.getMessage().contains("\"a\" depends on plugin \"b,\" but it was not found"), missing.getMessage());
        // This b depends on c, closing the loop a to b to c to a.
        PluginPreWrapper cyclicB = fake("b", DependencySpecification.fake("c", "", false));
        PluginException cycle = assertThrows(PluginException.class, () -> PluginPreManager.validate(Arrays.asList(a, cyclicB, c)));
        assertTrue(cycle.getMessage().startsWith("Cyclic dependencies detected"), cycle.getMessage());
        // b is present at version 1 but version 2 is asked for. The mismatch is refused even
        // though the dependency is marked optional.
        PluginException version = assertThrows(PluginException.class, () -> PluginPreManager.validate(Arrays.asList(fake("a", DependencySpecification.fake("b", "2", true)), b)));
        assertTrue(version.getMessage().contains("version \"1\" was found"), version.getMessage());

        File plugins = this.tmp.resolve("work/plugins").toFile();
        assertTrue(plugins.mkdirs());
        // The addon jar is named a.jar and the base jar b.jar, so name order would put the addon
        // first. The expected load order therefore comes from the dependency.
        File addon = jar(this.compile("addon", "demo.addon.Addon", plugin("demo.addon.Addon",
                "name = \"Addon\", id = \"demo.addon\", dependencies = " + ANN + "DependencySpec(id = \"demo.base\", version = \"1.0\")")), new File(plugins, "a.jar"));
        File base = jar(this.compile("base", "demo.base.Base", plugin("demo.base.Base", "name = \"Base\", id = \"demo.base\", version = \"1.0\"")), new File(plugins, "b.jar"));

        // load is given the work directory and finds the jars in its plugins folder.
        List<PluginWrapper> loaded = PluginPreManager.load(this.tmp.resolve("work").toFile()).getPlugins();
        assertEquals(Arrays.asList("demo.base.Base", "demo.addon.Addon"), loaded.stream().map(w -> w.getInstance().getClass().getName()).collect(Collectors.toList()));
        assertEquals(Arrays.asList("demo.base", "demo.addon"), loaded.stream().map(w -> w.getSpecification().getId()).collect(Collectors.toList()));
        assertEquals(Arrays.asList(base, addon), loaded.stream().map(PluginWrapper::getJar).collect(Collectors.toList()));
        assertTrue(loaded.get(1).getDataFolder().isDirectory());
        // Each plugin's data folder is config/<id> under the work directory, and it exists after
        // load.
        assertEquals(this.tmp.resolve("work/config/demo.addon").toFile(), loaded.get(1).getDataFolder());
    }

    @Test
    void processorWritesSpecThatPreManagerAccepts() throws Exception {
        // The dependency names no version, which the spec later reads back as an empty string.
        Path out = this.compile("spec", "spec.Main", plugin("spec.Main", "name = \"Main\", id = \"spec.main\", version = \"2\", authors = {\"x\", \"y\"}, "
                + "description = \"d\", dependencies = {" + ANN + "DependencySpec(id = \"other\", optional = true)}"));
        // The processor writes plugin.jlsc at the root of the class output.
        assertTrue(Files.isRegularFile(out.resolve("plugin.jlsc")));

        File jar = jar(out, this.tmp.resolve("spec.jar").toFile());
        PluginPreWrapper wrapper = new PluginPreWrapper(jar, this.tmp.toFile());
        // isOpen gives false where /proc/self/fd is absent, so this check only has force on
        // systems that have it.
        assertFalse(isOpen(jar), "the jar read for its spec is closed again");
        PluginSpecification spec = wrapper.getSpec();
        assertEquals("spec.Main", spec.getMainClass());
        assertEquals(Arrays.asList("Main", "spec.main", "2"), Arrays.asList(spec.getName(), spec.getId(), spec.getVersion()));
        assertEquals(Arrays.asList("x", "y"), spec.getAuthors());
        DependencySpecification depend = spec.getDependencies().get(0);
        assertEquals(Arrays.asList("other", "", true), Arrays.asList(depend.getId(), depend.getVersion(), depend.isOptional()));
        // Validated alone: other is optional, so its absence is not an error.
        PluginPreManager.validate(Arrays.asList(wrapper));
    }

    @Test
    void processorRefusesBadIdAndSecondSpec() throws Exception {
        Path src = this.tmp.resolve("bad");
        Files.createDirectories(src);
        Files.write(src.resolve("A.java"), plugin("q.A", "name = \"A\", id = \"bad id!\"").getBytes(StandardCharsets.UTF_8));
        Files.write(src.resolve("B.java"), plugin("q.B", "name = \"B\", id = \"b\"").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Both sources go to one javac run, so the processor sees two PluginSpec classes in the
        // same compilation.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-cp", System.getProperty("java.class.path"),
                "-d", this.tmp.resolve("bad-out").toString(), src.resolve("A.java").toString(), src.resolve("B.java").toString());
        assertFalse(rc == 0);
        String log = err.toString();
        // The bad id gives one error per illegal character, here the space and the exclamation
        // mark.
        assertTrue(log.contains("Illegal character \" \"") && log.contains("Illegal character \"!\""), log);
        assertTrue(log.contains("Only one PluginSpec annotation can be present"), log);
    }

    @Test
    void knownSpecLoadsAndUnloadableJarIsRefused() throws Exception {
        Path out = this.compile("broken", "broken.Broken", plugin("broken.Broken", "name = \"Broken\", id = \"broken\""));
        File good = jar(out, this.tmp.resolve("good.jar").toFile());
        // The three-argument constructor uses the specification it is given, so the id is known
        // while the instance is still broken.Broken.
        PluginWrapper known = new PluginPreWrapper(good, this.tmp.toFile(), PluginSpecification.fake("Known", "known", "1")).load();
        assertEquals("broken.Broken", known.getInstance().getClass().getName());
        assertEquals("known", known.getSpecification().getId());

        // Three bytes that are not a class file, so loading the jar fails and the error names the
        // plugin id from its spec.
        Files.write(out.resolve("Garbage.class"), new byte[]{1, 2, 3});
        File jar = jar(out, this.tmp.resolve("broken.jar").toFile());
        PluginException ex = assertThrows(PluginException.class, () -> new PluginPreWrapper(jar, this.tmp.toFile()).load());
        assertTrue(ex.getMessage().contains("\"broken\""), ex.getMessage());

        // The source directory holds only Broken.java and no plugin.jlsc, so creating the wrapper
        // fails at once.
        PluginException noSpec = assertThrows(PluginException.class, () -> new PluginPreWrapper(jar(this.tmp.resolve("broken-src"), this.tmp.resolve("none.jar").toFile()), this.tmp.toFile()));
        assertTrue(noSpec.getMessage().endsWith("does not contain a 'plugin.jlsc' spec file"), noSpec.getMessage());
    }
}
