/*
 * Stores a URL as one string element holding its toString text and rebuilds it with the URL
 * constructor. When the text is malformed, readValues returns the null value instead of throwing.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.net.MalformedURLException;
import java.net.URL;

public class JLSCURLConverter extends JLSCAbstractNamedValueConverter<URL> {

    public JLSCURLConverter() {
        super(URL.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        destination.add(value.getValueAs(URL.class).get().toString());
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        try {
            // Reads only element 0, the single string writeValues adds.
            return JLSCValue.of(new URL(product.getAsString(0).get()));
        } catch (MalformedURLException e) {
            return JLSCValue.nullValue();
        }
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        // Returns true unconditionally, so this check accepts any type.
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
