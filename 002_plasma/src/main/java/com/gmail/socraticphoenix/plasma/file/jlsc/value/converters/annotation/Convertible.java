/*
 * Runtime-retained marker with no members, which can be placed only on type declarations such as
 * classes.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Convertible {

}
