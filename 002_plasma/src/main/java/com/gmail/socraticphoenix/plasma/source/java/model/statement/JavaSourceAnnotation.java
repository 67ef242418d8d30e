/*
 * Models one annotation use as a name and a map from element names to value text, both stored as
 * given. It returns false from canHold and canAddNow for every source, so it accepts no children.
 */
package com.gmail.socraticphoenix.plasma.source.java.model.statement;

import com.gmail.socraticphoenix.plasma.source.java.JavaSource;

import java.util.Map;

public class JavaSourceAnnotation extends JavaSource {
    private String name;
    private Map<String, String> values;

    public JavaSourceAnnotation(String name, Map<String, String> values) {
        this.values = values;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public Map<String, String> getValues() {
        return this.values;
    }

    @Override
    public boolean canHold(JavaSource javaSource) {
        return false;
    }

    @Override
    public boolean canAddNow(JavaSource javaSource) {
        return false;
    }

}
