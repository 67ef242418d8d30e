package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores a map as its keys and values in turn, under the name of its class. It is read back into
 * a new map of that class, or a LinkedHashMap if that class cannot be made with no arguments.
 */
public class JLSCMapConverter extends JLSCAbstractNamedValueConverter<Map> {

    public JLSCMapConverter() {
        super(Map.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        // Keys and values alternate in the map's own iteration order: {a=1, b=2} is written as a,
        // 1, b, 2.
        for (Map.Entry entry : ((Map<?, ?>) value.getValueAs(Map.class).get()).entrySet()) {
            destination.add(JLSCValue.of(entry.getKey()));
            destination.add(JLSCValue.of(entry.getValue()));
        }
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        Map map;
        try {
            // Interfaces, abstract classes and classes without a public no-argument constructor
            // fall back to LinkedHashMap.
            map = (Map) type.getConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            map = new LinkedHashMap();
        }
        // A trailing unpaired element is dropped: 5 elements give 2 entries. A repeated key keeps
        // its last value.
        for (int i = 0; i + 1 < product.size(); i += 2) {
            map.put(product.get(i).get().getValue(), product.get(i + 1).get().getValue());
        }
        return JLSCValue.of(map);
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
        return false;
    }

}
