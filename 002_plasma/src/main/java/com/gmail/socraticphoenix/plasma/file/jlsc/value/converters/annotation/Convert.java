/*
 * Marks a field, readable at runtime, with a required index, optional property names that default
 * to none, and a reflect flag that defaults to true.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Convert {

    int index();

    String[] properties() default {};

    boolean reflect() default true;

}
