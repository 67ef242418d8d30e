/*
 * Holds the single shared registry, built once when the class loads, listing every value converter
 * and serializer that JLSC consults. Both lists are fixed when the instance is constructed and
 * exposed only as streams, so callers can read and search them but cannot add or reorder entries.
 * Because lookups take the first converter that matches, the position of each converter in the
 * list decides which one handles a value or a piece of text that more than one converter could
 * accept.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.JLSCSerializer;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCBigDecimalConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCBigIntegerConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCBooleanConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCByteArrayConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCByteConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCClassConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCCollectionConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCConvertibleConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCDoubleConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCEnumConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCFloatConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCIntegerConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCJavaArrayConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCLongConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCMapConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCNullConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCOptionalConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCPrivateKeyConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCPublicKeyConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCSecretKeyConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCShortConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCStringConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCURIConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCURLConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.JLSCUUIDConverter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * The converters and serializers JLSC uses. Lookups take the first that matches, so for reading,
 * plain numbers become ints, then longs, then doubles.
 */
public class JLSCRegistry extends PlasmaObject {
    /**
     * The constructor is private, so this is the only instance, and every caller shares the same
     * converter and serializer lists.
     */
    private static final JLSCRegistry OPERATING_INSTANCE = new JLSCRegistry();

    private List<JLSCValueConverter> converters;
    private List<JLSCSerializer> serializers;

    private JLSCRegistry() {
        // Order is priority: the null converter is tried before all others, and the convertible
        // converter comes last, after every specific type and the collection, map and Java array
        // converters. Arrays.asList gives a fixed-size list, so add or remove calls on it would
        // throw UnsupportedOperationException; a new converter has to be placed in this list at
        // the position where it should win.
        this.converters = Arrays.asList(new JLSCNullConverter(), new JLSCBooleanConverter(), new JLSCIntegerConverter(), new JLSCLongConverter(),
                new JLSCDoubleConverter(), new JLSCShortConverter(), new JLSCByteConverter(), new JLSCFloatConverter(), new JLSCBigIntegerConverter(),
                new JLSCBigDecimalConverter(), new JLSCStringConverter(), new JLSCByteArrayConverter(), new JLSCUUIDConverter(), new JLSCURIConverter(),
                new JLSCURLConverter(), new JLSCPublicKeyConverter(), new JLSCPrivateKeyConverter(), new JLSCSecretKeyConverter(), new JLSCOptionalConverter(), new JLSCClassConverter(),
                new JLSCEnumConverter(), new JLSCCollectionConverter(), new JLSCMapConverter(), new JLSCJavaArrayConverter(), new JLSCConvertibleConverter());
        // Only one serializer is registered, so a search over the serializers either picks it or
        // finds nothing.
        this.serializers = Arrays.asList(new JLSCSerializer());
    }

    public static JLSCRegistry getOperatingInstance() {
        // Returns the same shared registry on every call.
        return OPERATING_INSTANCE;
    }

    public Stream<JLSCValueConverter> getConverters() {
        // A new stream is made on each call and follows list order, so a search that stops at the
        // first match respects the priority set in the constructor.
        return this.converters.stream();
    }

    public Stream<JLSCSerializer> getSerializers() {
        // Like getConverters, a fresh stream in list order on each call.
        return this.serializers.stream();
    }

}
