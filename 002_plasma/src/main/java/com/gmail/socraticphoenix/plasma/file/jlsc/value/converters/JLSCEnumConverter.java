package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

/**
 * Stores an enum constant as its name, under the name of its enum class.
 */
public class JLSCEnumConverter extends JLSCAbstractNamedValueConverter<Enum> {

    public JLSCEnumConverter() {
        super(Enum.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        // Only the name is stored, so a renamed constant can no longer be read back.
        destination.add(value.getValueAs(Enum.class).get().name());
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        // A constant with a body has its own subclass; its constants belong to the enum above it.
        Class enumType = type.isEnum() ? type : type.getSuperclass();
        // Enum.valueOf throws IllegalArgumentException when no constant has the stored name.
        return JLSCValue.of(Enum.valueOf(enumType, product.getAsString(0).get()));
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
