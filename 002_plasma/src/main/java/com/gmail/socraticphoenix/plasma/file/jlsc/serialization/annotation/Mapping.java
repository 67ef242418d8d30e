/*
 * Pairs a serialized field name with the index of the constructor parameter that receives its
 * value.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mapping {

    String fieldName();

    int parameterIndex();

}
