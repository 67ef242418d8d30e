/*
 * Finds plugin jars, checks their specs against each other, orders them so that dependencies come
 * before dependents, and instantiates them into a PluginManager. Both load methods chain
 * fromDirectory or fromDirectories, then sort, then PluginPreWrapper.load on each wrapper in
 * sorted order. sort first calls validate, which rejects duplicate ids, missing required
 * dependencies, version mismatches and cycles. The layering loop in sort depends on those checks
 * to finish.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.pre;

import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.reflection.plugin.PluginException;
import com.gmail.socraticphoenix.plasma.reflection.plugin.PluginManager;
import com.gmail.socraticphoenix.plasma.reflection.plugin.PluginWrapper;
import com.gmail.socraticphoenix.plasma.reflection.plugin.spec.DependencySpecification;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class PluginPreManager {

    /**
     * Jars come from workingDir/plugins, and data directories go under workingDir/config; one
     * failing plugin aborts the whole call.
     */
    public static PluginManager load(File workingDir) throws PluginException, IOException { //All-in-one load manager for general usage
        List<PluginPreWrapper> preWrappers = sort(fromDirectory(workingDir));
        List<PluginWrapper> wrappers = new ArrayList<>();
        for (PluginPreWrapper preWrapper : preWrappers) {
            wrappers.add(preWrapper.load());
        }
        return new PluginManager(wrappers);
    }

    public static PluginManager load(File conf, File... dirs) throws IOException, PluginException { //A more flexible load manager
        List<PluginPreWrapper> preWrappers = sort(fromDirectories(conf, dirs));
        List<PluginWrapper> wrappers = new ArrayList<>();
        for (PluginPreWrapper preWrapper : preWrappers) {
            wrappers.add(preWrapper.load());
        }
        return new PluginManager(wrappers);
    }

    /**
     * Every plugin shares conf; arguments that are not directories are skipped, and only names
     * ending in .jar are wrapped.
     */
    public static List<PluginPreWrapper> fromDirectories(File conf, File... dirs) throws IOException, PluginException { //Load from plugin directories
        List<PluginPreWrapper> result = new ArrayList<>();
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (file.getName().endsWith(".jar")) {
                        result.add(new PluginPreWrapper(file, conf));
                    }
                }
            }
        }

        return result;
    }

    /**
     * A missing plugins directory yields an empty list rather than an error.
     */
    public static List<PluginPreWrapper> fromDirectory(File workingDir) throws IOException, PluginException { //Simply loads from plugin and config directories
        File dir = new File(workingDir, "plugins");
        File conf = new File(workingDir, "config");

        List<PluginPreWrapper> result = new ArrayList<>();
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.getName().endsWith(".jar")) {
                    result.add(new PluginPreWrapper(file, conf));
                }
            }
        }

        return result;
    }

    public static List<PluginPreWrapper> sort(List<PluginPreWrapper> preWrappers) throws PluginException { //Sorts plugins based on dependencies and verifies them
        validate(preWrappers);
        List<PluginPreWrapper> result = new ArrayList<>();
        // Each pass appends every remaining wrapper whose required ids are already placed, then
        // drops those same wrappers, since old equals result before the pass. Example: A needs B
        // and B needs nothing; pass 1 gives [B] and leaves [A], pass 2 gives [B, A]. Optional
        // dependencies never hold a plugin back.
        do {
            List<PluginPreWrapper> old = PlasmaListUtil.looseClone(result);
            result.addAll(preWrappers.stream().filter(wrapper -> containsAllDependencies(wrapper, result)).collect(Collectors.toList()));
            preWrappers = preWrappers.stream().filter(wrapper -> !containsAllDependencies(wrapper, old)).collect(Collectors.toList());
        } while (!preWrappers.isEmpty());

        return result;
    }

    /**
     * A missing optional id is ignored, and only a missing required id gives false; versions are
     * not compared here.
     */
    public static boolean containsAllDependencies(PluginPreWrapper wrapper, List<PluginPreWrapper> wrappers) { //Checks if all the wrappers required dependencies are in the given list
        for (DependencySpecification spec : wrapper.getSpec().getDependencies()) {
            if (!wrappers.stream().filter(w -> w.getSpec().getId().equals(spec.getId())).findFirst().isPresent()) {
                if (!spec.isOptional()) {
                    return false;
                }
            }
        }

        return true;
    }

    public static void validate(List<PluginPreWrapper> preWrappers) throws PluginException { //Verifies a list of plugins
        checkDuplicateIds(preWrappers);
        checkPresentDependencies(preWrappers);
        checkCyclicDependencies(preWrappers);
    }

    public static void checkDuplicateIds(List<PluginPreWrapper> preWrappers) throws PluginException { //Checks for duplicated ids
        // Checks every ordered pair and throws on the first pair of equal ids.
        for (int i = 0; i < preWrappers.size(); i++) {
            for (int j = 0; j < preWrappers.size(); j++) {
                if (i != j) {
                    PluginPreWrapper a = preWrappers.get(i);
                    PluginPreWrapper b = preWrappers.get(j);
                    if (a.getSpec().getId().equals(b.getSpec().getId())) {
                        throw new PluginException("Duplicate plugin id \"" + a.getSpec().getId() + "\"");
                    }
                }
            }
        }
    }

    public static void checkPresentDependencies(List<PluginPreWrapper> preWrappers) throws PluginException { //Verifies dependencies, and will throw exceptions if there are any issues with the required dependencies
        for (int i = 0; i < preWrappers.size(); i++) {
            PluginPreWrapper wrapper = preWrappers.get(i);
            List<DependencySpecification> dependencies = wrapper.getSpec().getDependencies();
            for (DependencySpecification spec : dependencies) {
                Optional<PluginPreWrapper> wrapperOptional = preWrappers.stream().filter(w -> w.getSpec().getId().equals(spec.getId())).findFirst();
                if (wrapperOptional.isPresent()) {
                    PluginPreWrapper dependency = wrapperOptional.get();
                    // An empty version accepts any version; otherwise the strings must match
                    // exactly, so "1.0" does not satisfy "1.0.0".
                    if (!spec.getVersion().equals("")) {
                        if (!spec.getVersion().equals(dependency.getSpec().getVersion())) {
                            throw new PluginException("Plugin \"" + wrapper.getSpec().getId() + "\" depends on plugin \"" + spec.getId() + ",\" version " + "\"" + spec.getVersion() + ",\" but version \"" + dependency.getSpec().getVersion() + "\" was found");
                        }
                    }
                } else {
                    // An absent optional dependency is allowed, and its version is never checked.
                    if (!spec.isOptional()) {
                        throw new PluginException("Plugin \"" + wrapper.getSpec().getId() + "\" depends on plugin \"" + spec.getId() + ",\" but it was not found");
                    }
                }
            }
        }
    }

    /**
     * Starts a depth-first walk from each plugin, with a path holding only its own id.
     */
    public static void checkCyclicDependencies(List<PluginPreWrapper> preWrappers) throws PluginException { //Check for cyclic dependencies
        for (PluginPreWrapper wrapper : preWrappers) {
            checkCyclicDependencies(wrapper, wrapper, preWrappers, PlasmaListUtil.buildList(new String[]{wrapper.getSpec().getId()}));
        }
    }

    /**
     * id is the path from original to wrapper, and each level copies it, so sibling branches don't
     * share ids. Example: A needs B and B needs A; the walk from [A] reaches B with [A, B], sees A
     * in the path and throws. Dependencies on plugins that aren't present end their branch.
     */
    private static void checkCyclicDependencies(PluginPreWrapper original, PluginPreWrapper wrapper, List<PluginPreWrapper> preWrappers, List<String> id) throws PluginException { //Internal cyclic dependency method
        for (DependencySpecification specification : wrapper.getSpec().getDependencies()) {
            // Optional dependencies count here too, so a cycle through them is rejected as well.
            if (id.contains(specification.getId())) {
                throw new PluginException("Cyclic dependencies detected, originating from plugin \"" + original.getSpec().getId() + "\" and ending at plugin \"" + wrapper.getSpec().getId() + ",\" " +
                        "cyclic stack:" + System.lineSeparator() + Arrays.toString(id.toArray()));
            } else {
                List<String> ids = new ArrayList<>();
                ids.addAll(id);
                ids.add(specification.getId());
                Optional<PluginPreWrapper> wrapperOptional = preWrappers.stream().filter(w -> w.getSpec().getId().equals(specification.getId())).findFirst();
                if (wrapperOptional.isPresent()) {
                    PluginPreWrapper next = wrapperOptional.get();
                    checkCyclicDependencies(original, next, preWrappers, ids);
                }
            }
        }
    }

}
