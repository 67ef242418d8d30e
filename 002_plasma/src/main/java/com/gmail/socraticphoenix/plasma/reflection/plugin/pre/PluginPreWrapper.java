/*
 * Holds one plugin jar before it is instantiated: its file, its parsed PluginSpecification, the
 * parent directory for its data folder, and a JarClassLoader over the jar. The reading constructor
 * scans the jar for a plugin.jlsc entry, parses and verifies it, and only then creates the loader.
 * PluginPreManager uses getSpec for validation and ordering before it calls load. load loads the
 * jar's classes, picks one carrying @PluginSpec, calls its no-argument constructor and creates the
 * data directory.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.pre;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.result.InspectionResult;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.reflection.JarClassLoader;
import com.gmail.socraticphoenix.plasma.reflection.plugin.PluginException;
import com.gmail.socraticphoenix.plasma.reflection.plugin.PluginWrapper;
import com.gmail.socraticphoenix.plasma.reflection.plugin.annotation.PluginSpec;
import com.gmail.socraticphoenix.plasma.reflection.plugin.spec.PluginSpecification;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PluginPreWrapper extends PlasmaObject {
    private File file;
    /**
     * Parent directory; load creates a subdirectory here named after the plugin id.
     */
    private File workingDir;
    private PluginSpecification spec;
    private JarClassLoader loader;

    /**
     * The spec is taken as given, not read from the jar; load() still loads the jar's classes.
     */
    public PluginPreWrapper(File file, File workingDir, PluginSpecification spec) { //Creates a wrapper from an already known spec
        this.file = file;
        this.spec = spec;
        this.workingDir = workingDir;
        this.loader = new JarClassLoader(file);
    }

    public PluginPreWrapper(File plugin, File conf) throws IOException, PluginException { //Creates a new wrapper, wrapping an unloaded plugin
        this.file = plugin;
        this.workingDir = conf;
        // Any other name falls through to the "is not a .jar file" exception at the end.
        if (plugin.getName().endsWith(".jar")) {
            try (JarFile file = new JarFile(plugin)) {
                Enumeration<JarEntry> entries = file.entries();
                while (entries.hasMoreElements()) { //Search for the plugin.jlsc file which represents this plugins spec
                    JarEntry next = entries.nextElement();
                    // Only a root-level entry named exactly plugin.jlsc matches, which is where
                    // PluginSpecProcessor writes it.
                    if (next.getName().equals("plugin.jlsc")) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(file.getInputStream(next)));
                        StringBuilder contents = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Lines are rejoined with "\n", so the parser sees the same line
                            // endings whatever the jar used.
                            contents.append(line).append("\n");
                        }
                        try {
                            JLSCCompound compound = JLSCReader.read(contents.toString());
                            InspectionResult result = PluginSpecification.VERIFIER.verify(compound);
                            if (result.isSuccesful()) {
                                this.spec = new PluginSpecification(compound);
                                this.loader = new JarClassLoader(plugin);
                                // Returning skips the two throws below; the loader exists only
                                // once the spec has passed verification.
                                return;
                            } else {
                                throw new PluginException("Plugin file '" + plugin.getAbsolutePath() + "' contains an invalid 'plugin.jlsc' spec file" + System.lineSeparator() + result.getMessage(false));
                            }
                        } catch (JLSCException e) {
                            throw new PluginException("Plugin file '" + plugin.getAbsolutePath() + "' contains an invalid 'plugin.jlsc' spec file", e);
                        }
                    }
                }
                // Reached only when no entry in the jar matched.
                throw new PluginException("Plugin file '" + plugin.getAbsolutePath() + "' does not contain a 'plugin.jlsc' spec file");
            }
        }

        throw new PluginException("File '" + plugin.getAbsolutePath() + "' is not a .jar file");
    }

    public PluginWrapper load() throws PluginException { //Loads a plugin, retrieving the main class from the class loader and instantiating it
        List<Class> classes = this.loader.loadClasses();
        if (classes == null) { // loadClasses returns null when any class in the jar fails to load
            throw new PluginException("Plugin \"" + this.getSpec().getId() + "\" does not have a valid plugin classfile (unable to load classes)");
        }
        // Takes the first annotated class in the order loadClasses returns them; any other
        // annotated classes are ignored.
        Optional<Class> main = classes.stream().filter(clazz -> clazz.getAnnotation(PluginSpec.class) != null).findFirst();
        if (main.isPresent()) {
            Class clazz = main.get();
            try {
                // Needs a public no-argument constructor; an exception thrown inside it arrives as
                // InvocationTargetException and is wrapped below.
                Object instance = clazz.getConstructor().newInstance();
                File dir = new File(this.workingDir, this.getSpec().getId());
                // An existing directory is kept as it is, so data survives across loads.
                dir.mkdirs();
                return new PluginWrapper(instance, this.spec, this.file, dir);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
                throw new PluginException("Plugin \"" + this.getSpec().getId() + "\" does not have a valid plugin classfile (unable to instantiate plugin)", e);
            }
        } else {
            throw new PluginException("Plugin \"" + this.getSpec().getId() + "\" does not have a valid plugin classfile (no annotation found)");
        }
    }

    public File getFile() {
        return this.file;
    }

    public PluginSpecification getSpec() {
        return this.spec;
    }

    public JarClassLoader getLoader() {
        return this.loader;
    }
}
