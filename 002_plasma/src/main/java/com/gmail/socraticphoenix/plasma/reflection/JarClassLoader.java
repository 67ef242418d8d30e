package com.gmail.socraticphoenix.plasma.reflection;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Loads every class in one jar, caching the class names from the jar on first use.
 */
public class JarClassLoader extends PlasmaObject {

    private File file;
    private URLClassLoader loader;
    /**
     * Holds binary class names, not URLs. It is filled lazily by cachePaths.
     */
    private List<String> classNames;

    /**
     * Creates a new JarClassLoader for the supplied jarFile
     *
     * @param jarFile The path to the jar file to be loaded
     */
    public JarClassLoader(String jarFile) {
        this(new File(jarFile));
    }

    /**
     * Creates a new JarClassLoader for the supplied jarFile
     *
     * @param jarFile The jar file to be loaded
     */
    public JarClassLoader(File jarFile) {
        this.file = jarFile;
        this.classNames = new ArrayList<>();
    }

    /**
     * Loads all classes in the jar file
     *
     * @return The list of loaded classes
     */
    public List<Class> loadClasses() {
        try {
            // Builds the loader and scans the jar on first use or after clearCache.
            ensureNotNull();
            List<Class> classes = new ArrayList<>();
            for (String className : this.classNames) {
                // A class the system already resolves is loaded from there, so the jar's copy
                // never shadows it.
                if (this.classCanBeFoundBySystem(className)) {
                    classes.add(Primitives.resolveClass(className));
                } else {
                    Class clazz = Primitives.resolveClass(className, true, this.loader);
                    classes.add(clazz);
                }
            }
            return classes;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure, including one missing class, prints the trace and returns null rather
            // than a partial list.
            return null;
        }
    }

    /**
     * Clears the internal cache and resets the {@link java.net.URLClassLoader} linked to this class loader
     */
    public void clearCache() {
        // The next loadClasses call rebuilds both the loader and the name cache.
        this.loader = null;
        this.classNames.clear();
    }

    private void cachePaths() {
        try (JarFile jarFile = new JarFile(this.file)) {
            Enumeration<JarEntry> entries = jarFile.entries();

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // Example: the entry a/b/C.class becomes a.b.C. Separators turn to dots, the
                // reversed string starts with "ssalc.", and reversing back drops only the trailing
                // ".class". Nested classes keep their $ names.
                if (name.endsWith(".class")) {
                    // Turn the entry path into a class name and strip the trailing ".class"
                    String clazz = PlasmaStringUtil.reverseString(PlasmaStringUtil.reverseString(name.replaceAll(Pattern.quote(File.separator), ".")
                            .replaceAll(Pattern.quote("/"), ".")).replaceFirst(Pattern.quote("ssalc."), ""));

                    this.classNames.add(clazz);
                }
            }
        } catch (IOException e) {
            // A jar that can't be read fails the load; no names found before the failure are kept.
            this.classNames.clear();
            throw new UncheckedIOException(e);
        }
    }

    private boolean classCanBeFoundBySystem(String name) {
        try {
            // Only ClassNotFoundException counts as not found. Other throwables propagate to
            // loadClasses.
            Primitives.resolveClass(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void ensureNotNull() {
        try {
            if (this.loader == null) {
                if (this.getClass().getClassLoader() instanceof URLClassLoader) {
                    URLClassLoader localLoader = (URLClassLoader) this.getClass().getClassLoader();
                    try {
                        // getDeclaredMethod searches only the runtime class. A subclass that does
                        // not redeclare addURL throws and takes the fallback.
                        Method method = localLoader.getClass().getDeclaredMethod("addURL", URL.class);

                        boolean access = method.isAccessible();

                        method.setAccessible(true);

                        method.invoke(localLoader, this.file.toURI().toURL());

                        // Restores the prior accessibility flag.
                        method.setAccessible(access);

                        this.loader = localLoader;
                    } catch (Throwable e) {
                        // Fallback: a child loader whose parent is this class's loader, so jar
                        // classes still see the parent's classes.
                        this.loader = new URLClassLoader(new URL[]{this.file.toURI().toURL()}, this.getClass().getClassLoader());
                    }
                } else {
                    this.loader = new URLClassLoader(new URL[]{this.file.toURI().toURL()}, this.getClass().getClassLoader());
                }
            }

            // A jar with no class entries is rescanned on every call.
            if (this.classNames.isEmpty()) {
                this.cachePaths();
            }
        } catch (Throwable throwable) {
            // Wrapped unchecked, so the catch in loadClasses handles it.
            throw new RuntimeException(throwable);
        }
    }

}
