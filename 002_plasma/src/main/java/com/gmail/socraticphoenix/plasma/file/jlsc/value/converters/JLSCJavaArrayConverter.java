/*
 * Writes a Java array as one JLSC value per element and rebuilds it from the named type's
 * component type. writeValues walks the array reflectively, so primitive and object arrays share
 * one path. readValues makes an array of the read length and sets each slot from the matching
 * element.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.lang.reflect.Array;

/**
 * Stores a Java array (other than byte[], which has its own converter) as its elements, under its
 * type name, such as {@code int[](1, 2)}.
 */
public class JLSCJavaArrayConverter extends JLSCAbstractNamedValueConverter<Object> {

    public JLSCJavaArrayConverter() {
        super(Object.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        // Array.get boxes primitive elements, so an int[] writes Integer values, each wrapped as
        // its own JLSCValue.
        for (int i = 0; i < Array.getLength(value.getValue()); i++) {
            destination.add(JLSCValue.of(Array.get(value.getValue(), i)));
        }
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        // For int[] the component type is int, and Array.set then unboxes each Integer. An element
        // of an unfitting type makes Array.set throw IllegalArgumentException.
        Object array = Array.newInstance(type.getComponentType(), product.size());
        for (int i = 0; i < product.size(); i++) {
            // Element i of the product becomes slot i, keeping the written order; an empty product
            // gives a zero-length array.
            Array.set(array, i, product.get(i).get().getValue());
        }
        return JLSCValue.of(array);
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        return type.isArray();
    }

    @Override
    public boolean canWriteType(Class type, JLSCValue value) {
        return type.isArray();
    }

    @Override
    public boolean canWrite(Class clazz) {
        return clazz.isArray();
    }

    @Override
    public boolean simplifyClassName() {
        return false;
    }

    @Override
    public String getTypeSpecifier() {
        return "javaarray";
    }

}
