/*
 * Collects parameter names and types in matching positions and writes them out as a source
 * parameter list.
 */
package com.gmail.socraticphoenix.plasma.source.java.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A method's or constructor's parameter list, in the order added; toString renders it as
 * "(int a, String b)".
 */
public class JavaSourceParameters {
    private List<String> names;
    private List<String> types;

    public JavaSourceParameters() {
        this.names = new ArrayList<>();
        this.types = new ArrayList<>();
    }

    /**
     * Both lists grow together, so index i holds one parameter's name and type.
     */
    public JavaSourceParameters addParameter(String name, String type) {
        this.names.add(name);
        this.types.add(type);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < this.names.size(); i++) {
            // Puts a separator before every parameter except the first; no parameters gives "()".
            if (i > 0) {
                sb.append(", ");
            }
            // The type comes first, so addParameter("a", "int") renders as "int a".
            sb.append(this.types.get(i)).append(" ").append(this.names.get(i));
        }
        return sb.append(")").toString();
    }

}
