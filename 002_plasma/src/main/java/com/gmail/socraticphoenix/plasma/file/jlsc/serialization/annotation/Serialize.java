/*
 * Marks a field to serialize under the given name; reflect decides whether deserialization sets
 * the field after construction.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Serialize {

    String name();

    boolean reflect() default true;

}
