/*
 * Keeps one static list shared by every subclass, with an entry for each constructed constant
 * holding its name, runtime class and instance. The constructor adds the new constant to that
 * list, or throws IllegalStateException on a name clash. Lookups scan the list in registration
 * order and match by name and by class assignability.
 */
package com.gmail.socraticphoenix.plasma.constant;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public abstract class Constant extends PlasmaObject {
    private static List<Entry> entries = new ArrayList<>();

    private String name;

    public Constant(String name) {
        // Only entries whose class is this class or one of its subclasses are checked, so a
        // same-named constant of a superclass or an unrelated class does not block registration.
        if(!Constant.contains(name, this.getClass())) {
            this.name = name;
            Entry entry = new Entry(this, name, this.getClass());
            entries.add(entry);
        } else {
            throw new IllegalStateException("Cannot register a constant twice! (Name: ".concat(name).concat(")"));
        }
    }

    public static boolean contains(String name, Class<? extends Constant> clazz) {
        return Constant.query(name, clazz).isPresent();
    }

    public static Optional<Constant> query(String name, Class<? extends Constant> clazz) {
        for (Entry entry : entries) {
            // The first match in registration order wins. Passing Constant.class as the class
            // matches entries of every subclass.
            if (clazz.isAssignableFrom(entry.getClazz()) && entry.getName().equals(name)) {
                return Optional.of(entry.getConstant());
            }
        }
        return Optional.empty();
    }

    public static Optional<List<Constant>> values(Class<? extends Constant> clazz) {
        List<Constant> values = entries.stream().filter(entry -> clazz.isAssignableFrom(entry.getClazz())).map(Entry::getConstant).collect(Collectors.toList());
        // No matching entries gives an empty Optional rather than an empty list.
        return values.size() == 0 ? Optional.empty() : Optional.of(values);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Constant." + this.getClass().getName() + "@[" + this.name + "]";
    }

    private class Entry {
        private String name;
        private Class<? extends Constant> clazz;
        private Constant constant;

        public Entry(Constant constant, String name, Class<? extends Constant> clazz) {
            this.name = name;
            this.clazz = clazz;
            this.constant = constant;
        }

        public Class<? extends Constant> getClazz() {
            return clazz;
        }

        public String getName() {
            return name;
        }

        public Constant getConstant() {
            return constant;
        }
    }


}
