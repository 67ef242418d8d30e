/*
 * Models a plugin descriptor on top of a JLSC compound, with the matching VERIFIER shape. The
 * constructor parses the authors and dependencies arrays once into lists; the scalar getters read
 * the compound on each call. The fake overloads build a compound from plain values and then pass
 * it through that same constructor. Because the compound is kept as given, later edits to it
 * change what the scalar getters return but not the author or dependency lists.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.spec;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.JLSCSkeleton;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifier;
import com.gmail.socraticphoenix.plasma.file.jlsc.skeleton.verify.JLSCVerifiers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class PluginSpecification extends PlasmaObject {
    private JLSCCompound root;
    /**
     * Filled only in the constructor, one DependencySpecification per compound in the dependencies
     * array, kept in array order.
     */
    private List<DependencySpecification> specifications;
    private List<String> authors;

    /**
     * Each dependency entry is checked with DependencySpecification.VERIFIER, so nested entries
     * follow the same shape that class reads.
     */
    public static final JLSCVerifier VERIFIER = JLSCSkeleton.builder()
            .entry("name", JLSCVerifiers.type(String.class))
            .entry("id", JLSCVerifiers.type(String.class))
            .entry("version", JLSCVerifiers.type(String.class))
            .entry("authors", JLSCVerifiers.array(JLSCVerifiers.type(String.class)))
            .entry("main-class", JLSCVerifiers.type(String.class))
            .entry("dependencies", JLSCVerifiers.array(DependencySpecification.VERIFIER))
            .build();

    public static PluginSpecification fake(String name, String id, String version) {
        JLSCCompound compound = new JLSCCompound();
        compound.put("name", name);
        compound.put("id", id);
        compound.put("version", version);
        // Both arrays are put in as empty because the constructor unwraps them with get() and
        // would fail if either key were missing.
        compound.put("authors", new JLSCArray());
        compound.put("dependencies", new JLSCArray());
        return new PluginSpecification(compound);
    }

    /**
     * Rebuilds each dependency as a new sub-compound from its getters rather than inserting its
     * root, so every element carries exactly id, version and optional. Passing no specifications
     * gives an empty dependencies array, the same result as the three-argument overload.
     */
    public static PluginSpecification fake(String name, String id, String version, DependencySpecification... specifications) {
        JLSCCompound compound = new JLSCCompound();
        compound.put("name", name);
        compound.put("id", id);
        compound.put("version", version);
        compound.put("authors", new JLSCArray());
        JLSCArray array = new JLSCArray();
        Stream.of(specifications).forEach(depend -> {
            JLSCCompound sub = new JLSCCompound();
            sub.put("id", depend.getId());
            sub.put("version", depend.getVersion());
            sub.put("optional", depend.isOptional());
            array.add(sub);
        });
        compound.put("dependencies", array);
        return new PluginSpecification(compound);
    }

    /**
     * Expects both arrays to be present and their elements to be strings and compounds
     * respectively; each lookup is unwrapped with get() and no fallback. Example: authors
     * ["a","b"] gives the list [a, b] in that order.
     */
    public PluginSpecification(JLSCCompound compound) {
        this.root = compound;
        this.specifications = new ArrayList<>();
        this.authors = new ArrayList<>();
        this.root.getAsArray("authors").get().stream().map(value -> value.getAsString().get()).forEach(this.authors::add);
        this.root.getAsArray("dependencies").get().stream().map(value -> value.getAsCompound().get()).forEach(depend -> {
            this.specifications.add(new DependencySpecification(depend));
        });
    }

    public String getMainClass() {
        return this.root.getAsString("main-class").get();
    }

    public List<DependencySpecification> getDependencies() {
        return PlasmaListUtil.looseClone(this.specifications);
    }

    public String getVersion() {
        return this.root.getAsString("version").get();
    }

    public List<String> getAuthors() {
        return PlasmaListUtil.looseClone(this.authors);
    }

    public String getName() {
        return this.root.getAsString("name").get();
    }

    public String getId() {
        return this.root.getAsString("id").get();
    }

    public JLSCCompound getRoot() {
        return this.root.looseClone();
    }

}
