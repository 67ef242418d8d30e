/*
 * Stores a Class value through the named-value form. Because simplifyClassName is true, the
 * written name is always "Class", followed by one string holding the class's getName(), and the
 * type specifier is the inherited "class".
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

/**
 * Stores a class as its name.
 */
public class JLSCClassConverter extends JLSCAbstractNamedValueConverter<Class> {

    public JLSCClassConverter() {
        super(Class.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        // getName gives the binary name, such as java.lang.String, and that string is the only
        // value written.
        destination.add(value.getValueAs(Class.class).get().getName());
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        try {
            // An unknown class name gives nullValue rather than an exception.
            return JLSCValue.of(Primitives.resolveClass(product.getAsString(0).get()));
        } catch (ClassNotFoundException e) {
            return JLSCValue.nullValue();
        }
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        // Any text whose name resolves to Class is accepted; the stored class name is looked up
        // only in readValues.
        return true;
    }

    @Override
    public boolean canWriteType(Class type, JLSCValue value) {
        return true;
    }

    @Override
    public boolean simplifyClassName() {
        return true;
    }

}
