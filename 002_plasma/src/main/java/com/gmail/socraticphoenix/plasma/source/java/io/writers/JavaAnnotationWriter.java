/*
 * Renders an annotation node as @ plus its name, adding a parenthesized list of key = value pairs
 * when it has any values.
 */
package com.gmail.socraticphoenix.plasma.source.java.io.writers;

import com.gmail.socraticphoenix.plasma.source.java.io.JavaSourceWriter;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceAnnotation;

import java.util.Map;

public class JavaAnnotationWriter extends JavaSourceWriter<JavaSourceAnnotation> {

    public JavaAnnotationWriter() {
        super(JavaSourceAnnotation.class);
    }

    @Override
    public String write(JavaSourceAnnotation source, String indent, String indentTwice, int nextIndent) {
        StringBuilder builder = new StringBuilder();
        builder.append("@").append(source.getName());
        Map<String, String> values = source.getValues();
        if(!values.isEmpty()) {
            builder.append("(");
            values.entrySet().stream().forEach(entry -> {
                builder.append(entry.getKey()).append(" = ").append(entry.getValue()).append(",");
            });
            // Cuts the trailing comma, so values a=1 and b=2 give @Name(a = 1,b = 2), with the
            // pairs in the map's iteration order.
            return builder.substring(0, builder.length() - 1).concat(")");
        } else {
            return builder.toString();
        }
    }

}
