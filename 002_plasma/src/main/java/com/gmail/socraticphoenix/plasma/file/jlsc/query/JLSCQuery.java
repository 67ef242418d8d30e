/*
 * Parses a path string once, at construction, into a list of String keys and Integer indices, then
 * walks JLSC values with it. find descends one step at a time: a String step only enters a
 * compound, and an Integer step only enters an array that holds that index. Any mismatch gives an
 * empty result. set walks to the parent of the last step and writes there, while add walks the
 * whole path and appends to the array it reaches. Equality goes by the parsed path, and toString
 * returns the original text.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.query;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A path to a value inside a compound or array: keys separated by dots and indices in brackets,
 * such as {@code users.bob.salt} or {@code list[0].name}. A key holding '.', '[' or '"' is written
 * in quotes, escaped.
 */
@Convertible
public class JLSCQuery extends PlasmaObject {
    /**
     * The raw text, returned by toString; path is derived from it and carries no Convert
     * annotation.
     */
    @Convert(index = 0, reflect = false)
    private String query;
    /**
     * In order: String for a key, Integer for an index.
     */
    private List<Object> path;

    @ConversionConstructor(indices = @Index(fieldIndex = 0, parameterIndex = 0))
    private JLSCQuery(String query) {
        this.query = query;
        // Parsing eagerly means a malformed query fails here, as an IllegalArgumentException.
        this.path = JLSCQuery.parse(query);
    }

    /**
     * @throws IllegalArgumentException If the query is malformed
     */
    public static JLSCQuery of(String query) {
        return new JLSCQuery(query);
    }

    public Optional<JLSCValue> query(JLSCCompound root) {
        // Walks the full path; an empty path returns the root itself.
        return this.find(JLSCValue.of(root), this.path.size());
    }

    public Optional<JLSCValue> query(JLSCArray root) {
        return this.find(JLSCValue.of(root), this.path.size());
    }

    /**
     * Puts the value at the last key of the compound the query leads to, or replaces the element
     * at the last index of the array it leads to
     * @return Whether the value was set
     */
    public boolean set(JLSCCompound root, JLSCValue value) {
        return this.set(JLSCValue.of(root), value);
    }

    public boolean set(JLSCArray root, JLSCValue value) {
        return this.set(JLSCValue.of(root), value);
    }

    /**
     * Adds the value to the end of the array the query leads to
     * @return Whether the value was added
     */
    public boolean add(JLSCCompound root, JLSCValue value) {
        return this.add(JLSCValue.of(root), value);
    }

    public boolean add(JLSCArray root, JLSCValue value) {
        return this.add(JLSCValue.of(root), value);
    }

    private boolean set(JLSCValue root, JLSCValue value) {
        // An empty path has no parent, so nothing is set; for "a.b" the parent is the value at a,
        // and b is written into it.
        Optional<JLSCValue> parent = this.path.isEmpty() ? Optional.empty() : this.find(root, this.path.size() - 1);
        if (parent.isPresent()) {
            Object last = this.path.get(this.path.size() - 1);
            // A compound accepts any key, but an array is only written at an existing index, so
            // set never grows an array; "list[3]" on a three-element array returns false.
            if (last instanceof String && parent.get().getAsCompound().isPresent()) {
                parent.get().getAsCompound().get().put((String) last, value);
                return true;
            } else if (last instanceof Integer && parent.get().getAsArray().isPresent() && parent.get().getAsArray().get().containsIndex((Integer) last)) {
                parent.get().getAsArray().get().set((Integer) last, value);
                return true;
            }
        }
        return false;
    }

    private boolean add(JLSCValue root, JLSCValue value) {
        // The value at the full path must itself be an array, otherwise nothing is added and false
        // is returned.
        Optional<JLSCArray> target = this.find(root, this.path.size()).flatMap(JLSCValue::getAsArray);
        target.ifPresent(array -> array.add(value));
        return target.isPresent();
    }

    private Optional<JLSCValue> find(JLSCValue root, int depth) {
        JLSCValue current = root;
        for (int i = 0; i < depth; i++) {
            Object step = this.path.get(i);
            Optional<JLSCValue> next = Optional.empty();
            if (step instanceof String && current.getAsCompound().isPresent()) {
                next = current.getAsCompound().get().get((String) step);
            } else if (step instanceof Integer && current.getAsArray().isPresent() && current.getAsArray().get().containsIndex((Integer) step)) {
                next = current.getAsArray().get().get((Integer) step);
            }
            if (!next.isPresent()) {
                return Optional.empty();
            }
            current = next.get();
        }
        return Optional.of(current);
    }

    /**
     * Example: list[0]."a.b" parses to ["list", 0, "a.b"].
     */
    private static List<Object> parse(String query) {
        List<Object> path = new ArrayList<>();
        int i = 0;
        while (i < query.length()) {
            char c = query.charAt(i);
            if (c == '[') {
                // A missing ']' makes end -1 and substring throw StringIndexOutOfBoundsException,
                // while "[]" or "[x]" gives NumberFormatException; both become
                // IllegalArgumentException.
                int end = query.indexOf(']', i);
                try {
                    path.add(Integer.parseInt(query.substring(i + 1, end)));
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    throw new IllegalArgumentException("Invalid index in query \"" + query + "\"", e);
                }
                i = end + 1;
            } else if (c == '"') {
                int end = i + 1;
                while (end < query.length() && query.charAt(end) != '"') {
                    // A backslash skips the next character so an escaped quote does not close the
                    // key; a trailing backslash jumps past the end and is caught as unclosed.
                    end += query.charAt(end) == '\\' ? 2 : 1;
                }
                if (end >= query.length()) {
                    throw new IllegalArgumentException("Unclosed quote in query \"" + query + "\"");
                }
                path.add(PlasmaStringUtil.deEscape(query.substring(i + 1, end)));
                i = end + 1;
            } else if (c == '.') {
                i++;
            } else {
                int end = i;
                // A bare key runs to the next '.' or '['; a quote or ']' inside it is kept as a
                // literal character.
                while (end < query.length() && query.charAt(end) != '.' && query.charAt(end) != '[') {
                    end++;
                }
                path.add(query.substring(i, end));
                i = end;
            }
        }
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Two queries written differently, such as a.b and "a".b, are equal because their parsed
        // paths match.
        return o instanceof JLSCQuery && ((JLSCQuery) o).path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.query;
    }

}
