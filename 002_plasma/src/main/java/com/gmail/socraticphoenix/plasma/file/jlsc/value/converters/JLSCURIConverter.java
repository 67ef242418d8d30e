/*
 * Stores a URI as a single string element holding its toString text and rebuilds it with the URI
 * constructor. When the stored text does not parse, it returns the null value instead of throwing.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.net.URI;
import java.net.URISyntaxException;

public class JLSCURIConverter extends JLSCAbstractNamedValueConverter<URI> {

    public JLSCURIConverter() {
        super(URI.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        destination.add(value.getValueAs(URI.class).get().toString());
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        try {
            // Only index 0 is read, matching the single element writeValues adds.
            return JLSCValue.of(new URI(product.getAsString(0).get()));
        } catch (URISyntaxException e) {
            return JLSCValue.nullValue();
        }
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        // Returns true for every argument, so no candidate is refused here.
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
