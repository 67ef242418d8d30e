package com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The constructor may be private. If several carry this, which one is used is not fixed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface SerializationConstructor {

    /**
     * Each entry maps a serialized field to a constructor parameter; with none, the no-argument
     * constructor runs and the fields are set by reflection.
     */
    Mapping[] mappings() default {};

}
