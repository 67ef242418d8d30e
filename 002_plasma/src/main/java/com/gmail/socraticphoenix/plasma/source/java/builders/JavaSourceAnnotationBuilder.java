/*
 * Collects an annotation's name and its named values, then builds a JavaSourceAnnotation from
 * them. Setters return the builder so calls can be chained.
 */
package com.gmail.socraticphoenix.plasma.source.java.builders;

import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaSourceAnnotationBuilder {
    private String name;
    /**
     * Values are raw source text, written in the order they were added.
     */
    private Map<String, String> values;

    public JavaSourceAnnotationBuilder() {
        // The name starts empty, so build works even if setName is never called.
        this.name = "";
        this.values = new LinkedHashMap<>();
    }

    public JavaSourceAnnotationBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public JavaSourceAnnotationBuilder addValue(String name, String value) {
        // A repeated name replaces the earlier value but keeps the earlier position in the order.
        this.values.put(name, value);
        return this;
    }

    public JavaSourceAnnotation build() {
        return new JavaSourceAnnotation(this.name, this.values);
    }

}
