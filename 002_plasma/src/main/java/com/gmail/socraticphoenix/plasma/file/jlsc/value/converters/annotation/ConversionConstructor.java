/*
 * Marks a constructor, kept at runtime for reflection, with a list of Index pairs that defaults to
 * empty.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface ConversionConstructor {

    Index[] indices() default {};

}
