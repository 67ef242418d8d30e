package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stores a collection as its elements, under the name of its class. It is read back into a new
 * collection of that class, or an ArrayList (LinkedHashSet for a set) if that class cannot be
 * made with no arguments.
 */
public class JLSCCollectionConverter extends JLSCAbstractNamedValueConverter<Collection> {

    public JLSCCollectionConverter() {
        super(Collection.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        // Elements are written in the collection's iteration order.
        for (Object element : value.getValueAs(Collection.class).get()) {
            destination.add(JLSCValue.of(element));
        }
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        Collection collection;
        try {
            // Needs a public no-argument constructor; without one the fallback keeps list or set
            // behaviour.
            collection = (Collection) type.getConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            collection = Set.class.isAssignableFrom(type) ? new LinkedHashSet() : new ArrayList();
        }
        for (JLSCValue element : product) {
            // Only the raw objects are added, so element properties are not kept.
            collection.add(element.getValue());
        }
        return JLSCValue.of(collection);
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        return true;
    }

    @Override
    public boolean canWriteType(Class type, JLSCValue value) {
        return true;
    }

    @Override
    public boolean simplifyClassName() {
        // Full class names let each collection be read back as its own class.
        return false;
    }

}
