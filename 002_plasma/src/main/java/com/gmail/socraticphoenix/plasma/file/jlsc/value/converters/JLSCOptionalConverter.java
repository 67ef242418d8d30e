/*
 * Writes an Optional as zero, one or two elements and reads it back by counting them. Empty gives
 * no elements. Plain content gives one element. Content that is itself a JLSCValue gives that
 * value plus a marker, and readValues uses the marker to choose between rewrapping the JLSCValue
 * and unwrapping to its raw value.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.Optional;

/**
 * Stores an Optional as no values when empty, else its content, followed by true when the content
 * is itself a JLSCValue (so that it is read back as one).
 */
public class JLSCOptionalConverter extends JLSCAbstractNamedValueConverter<Optional> {

    public JLSCOptionalConverter() {
        super(Optional.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        Optional optional = value.getValueAs(Optional.class).get();
        if (optional.isPresent()) {
            destination.add(optional.get());
            if (optional.get() instanceof JLSCValue) {
                // The marker's value is never read back; readValues only checks that a second
                // element exists.
                destination.add(true);
            }
        }
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        // No elements means the Optional was empty when written.
        if (product.isEmpty()) {
            return JLSCValue.of(Optional.empty());
        }
        JLSCValue content = product.get(0).get();
        // With (x, true) the read JLSCValue itself is wrapped; with only x its raw value is
        // wrapped, and a null value gives an empty Optional.
        return JLSCValue.of(product.size() > 1 ? Optional.of(content) : Optional.ofNullable(content.getValue()));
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
        return true;
    }

}
