/*
 * Declares one dependency entry for PluginSpec; the empty @Target lets it appear only as a nested
 * annotation value.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface DependencySpec {

    String id();
    String version() default "";
    boolean optional() default false;

}
