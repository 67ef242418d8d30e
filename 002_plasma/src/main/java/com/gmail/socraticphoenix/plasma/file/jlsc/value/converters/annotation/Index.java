/*
 * Runtime-retained pair of required ints, a field index and a parameter index, used as the element
 * type of ConversionConstructor's indices.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Index {

    int fieldIndex();

    int parameterIndex();

}
