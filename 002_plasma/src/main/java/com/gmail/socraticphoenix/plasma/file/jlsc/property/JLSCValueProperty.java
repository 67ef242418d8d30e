package com.gmail.socraticphoenix.plasma.file.jlsc.property;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.Objects;
import java.util.Optional;

/**
 * A named property of a value, with an optional argument; written as {@code @name:} or
 * {@code @name(arg):} before the value.
 */
public class JLSCValueProperty extends PlasmaObject {
    private String property;
    private String arg;

    public JLSCValueProperty(String property) {
        this(property, null);
    }

    /**
     * @param arg The argument, or null for none
     */
    public JLSCValueProperty(String property, String arg) {
        this.property = property;
        this.arg = arg;
    }

    /**
     * Parses {@code name} or {@code name(arg)}; the argument runs from the first '(' to the last ')'.
     */
    public static JLSCValueProperty parse(String string) {
        // "f(x(y))" gives name "f" and argument "x(y)". "a(b" has no closing ')' and becomes a
        // name as a whole.
        int open = string.indexOf('(');
        if (open != -1 && string.endsWith(")")) {
            // "a()" gives an empty argument, not null, and is not equal to "a".
            return new JLSCValueProperty(string.substring(0, open), string.substring(open + 1, string.length() - 1));
        }
        return new JLSCValueProperty(string);
    }

    public String getProperty() {
        return this.property;
    }

    public Optional<String> getArg() {
        return Optional.ofNullable(this.arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JLSCValueProperty && Objects.equals(((JLSCValueProperty) o).property, this.property) && Objects.equals(((JLSCValueProperty) o).arg, this.arg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.property, this.arg);
    }

    @Override
    public String toString() {
        // The written form; parse reads back the part between '@' and ':'.
        return "@" + this.property + (this.arg == null ? "" : "(" + this.arg + ")") + ":";
    }

}
