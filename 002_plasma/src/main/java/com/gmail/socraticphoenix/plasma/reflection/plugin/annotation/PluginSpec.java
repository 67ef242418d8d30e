/*
 * Runtime-retained class annotation with plugin metadata; PluginSpecProcessor writes it to
 * plugin.jlsc, and PluginPreWrapper.load finds the main class by it.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginSpec {

    String name();
    String id();
    String description() default "";
    String[] authors() default {};
    String version() default "unknown";

    DependencySpec[] dependencies() default {};

}
