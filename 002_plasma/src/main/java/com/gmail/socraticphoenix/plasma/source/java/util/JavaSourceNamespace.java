/*
 * Parses a dotted Java name into its leading parent parts and a final simple name, then compares
 * names using those parts. The constructor sets both fields once, and every other method only
 * reads them to build import or package text, test for simple-name clashes and check nesting.
 * contains is the core nesting test, and isParent, directlyContains and isDirectParent all lead
 * back to it.
 */
package com.gmail.socraticphoenix.plasma.source.java.util;

import java.util.Arrays;
import java.util.regex.Pattern;

public class JavaSourceNamespace {
    private String[] names;
    private String name;

    public JavaSourceNamespace(String fullName) {
        fullName = removeTrailingSpaces(fullName);
        String[] split = fullName.split(Pattern.quote("."));
        // One slot fewer than the number of split parts, since the last part goes to name; "a.b.C"
        // gives names [a, b] and name C.
        this.names = new String[split.length - 1];
        for(int i = 0; i < split.length; i ++) {
            if(i < split.length - 1) {
                this.names[i] = split[i];
            } else {
                this.name = split[i];
            }
        }
    }

    // strips both leading and trailing spaces
    private static String removeTrailingSpaces(String str) {
        while(str.startsWith(" ")) {
            str = str.replaceFirst(" ", "");
        }

        while(str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String[] getParentNames() {
        return this.names;
    }

    public String getName() {
        return this.name;
    }

    public String toImportStatement() {
        return "import ".concat(this.toString());
    }

    public String toPackageStatement() {
        // Uses only the parent parts, so "a.b.C" gives "package a.b"; no semicolon is appended
        // here or in toImportStatement.
        StringBuilder sb = new StringBuilder();
        sb.append("package ");
        for(int i = 0; i < this.names.length; i ++) {
            String name = this.names[i];
            sb.append(name);
            if(i < this.names.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    public boolean conflictsWith(JavaSourceNamespace javaSourceNamespace) {
        // Compares simple names only, so "a.X" and "b.X" conflict while "a.X" and "a.Y" do not.
        return this.name.equals(javaSourceNamespace.getName());
    }

    public boolean contains(JavaSourceNamespace javaSourceNamespace) {
        // The other name must carry this whole name, parents plus simple name, within its parent
        // parts, so it needs more parents than this has.
        if(javaSourceNamespace.getParentNames().length <= this.names.length) {
            return false;
        }

        for(int i = 0; i < javaSourceNamespace.getParentNames().length; i ++) {
            // Indexes below this parent count must match this name's parents, the index equal to
            // that count must match this simple name, and any later index returns true; for
            // example, this "a.b" with other "a.b.c.D" matches a, then b at index 1, and returns
            // true at index 2.
            if(i < this.names.length && !this.names[i].equals(javaSourceNamespace.getParentNames()[i])) {
                return false;
            } else if(this.names.length < i) {
                return true;
            } else if(this.names.length == i && !this.name.equals(javaSourceNamespace.getParentNames()[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPackage() {
        return this.names.length > 0;
    }

    public boolean isParent(JavaSourceNamespace javaSourceNamespace) {
        // The roles are swapped, so this returns true when the argument is an ancestor of this
        // name.
        return javaSourceNamespace.contains(this);
    }

    /**
     * False unless the other's parent count is exactly one more than this one's; then defers to
     * contains.
     */
    public boolean directlyContains(JavaSourceNamespace javaSourceNamespace) {
        if(javaSourceNamespace.getParentNames().length - 1 != this.names.length) {
            return false;
        } else {
            return this.contains(javaSourceNamespace);
        }
    }

    public boolean isDirectParent(JavaSourceNamespace javaSourceNamespace) {
        return javaSourceNamespace.directlyContains(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for(String str : this.getParentNames()) {
            builder.append(str).append(".");
        }
        return builder.append(this.getName()).toString();
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object.getClass().equals(this.getClass()) && Arrays.equals(((JavaSourceNamespace) object).getParentNames(), this.getParentNames()) && ((JavaSourceNamespace) object).getName().equals(this.name);
    }

}
