package com.gmail.socraticphoenix.plasma.file.jlsc.value;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCRegistry;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.JLSCSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * A single JLSC value: any Java object (or null) with its properties and, optionally, an explicit
 * type specifier.
 */
public class JLSCValue extends PlasmaObject {
    private Object value;
    private List<JLSCValueProperty> properties;
    private JLSCValueProperty specifier;

    private JLSCValue(Object value) {
        this.value = value;
        this.properties = new ArrayList<>();
    }

    /**
     * @param value The object to wrap; a JLSCValue is returned as it is
     * @return The value
     */
    public static JLSCValue of(Object value) {
        // An existing JLSCValue is not wrapped again, so its properties are kept.
        return value instanceof JLSCValue ? (JLSCValue) value : new JLSCValue(value);
    }

    public static JLSCValue nullValue() {
        // A new instance is made on each call, so properties added to one null value do not appear
        // on another.
        return new JLSCValue(null);
    }

    public Object getValue() {
        return this.value;
    }

    public boolean isNull() {
        return this.value == null;
    }

    /**
     * @return The class of the wrapped object, or Void for null
     */
    public Class getType() {
        // Void stands for null, so converters that compare classes by equals never match a null
        // value.
        return this.value == null ? Void.class : this.value.getClass();
    }

    public <T> Optional<T> getValueAs(Class<T> type) {
        // The check is isInstance against the promoted type, so a null value always gives an empty
        // result.
        return Primitives.getPromoted(type).isInstance(this.value) ? Optional.of((T) this.value) : Optional.empty();
    }

    public Optional<String> getAsString() {
        return this.getValueAs(String.class);
    }

    public Optional<Short> getAsShort() {
        return this.getValueAs(Short.class);
    }

    public Optional<JLSCArray> getAsArray() {
        return this.getValueAs(JLSCArray.class);
    }

    public Optional<JLSCCompound> getAsCompound() {
        return this.getValueAs(JLSCCompound.class);
    }

    public List<JLSCValueProperty> getProperties() {
        return this.properties;
    }

    public String getPropertiesString() {
        StringBuilder builder = new StringBuilder();
        // Properties are joined by their toString with no separator.
        this.properties.forEach(builder::append);
        return builder.toString();
    }

    public void setSpecifier(JLSCValueProperty specifier) {
        this.specifier = specifier;
    }

    /**
     * @return The specifier set on this value, or else the first match: compound, array, a
     * converter's specifier, serialized(class,serializer,raw type), or unknown_type
     */
    public JLSCValueProperty getTypeSpecifier() {
        // When no specifier is set, one is worked out on every call from the registry's current
        // converters and serializers.
        return this.specifier != null ? this.specifier : this.findSpecifier(true);
    }

    /**
     * @return The first matching specifier other than serialized, ignoring any set specifier
     */
    public JLSCValueProperty firstMatchTypeSpecifier() {
        return this.findSpecifier(false);
    }

    private JLSCValueProperty findSpecifier(boolean serialized) {
        if (this.value instanceof JLSCCompound) {
            return new JLSCValueProperty("compound");
        } else if (this.value instanceof JLSCArray) {
            return new JLSCValueProperty("array");
        }
        // The first converter in registry order that can write the value wins, so registration
        // order decides the specifier.
        Optional<JLSCValueConverter> converter = JLSCRegistry.getOperatingInstance().getConverters().filter(c -> c.canWrite(this)).findFirst();
        if (converter.isPresent()) {
            return new JLSCValueProperty(converter.get().getTypeSpecifier());
        }
        Optional<JLSCSerializer> serializer = this.getAppropriateSerializer();
        // The raw type comes from firstMatchTypeSpecifier, which never gives "serialized", so the
        // nesting stops after one level. Type A with serializer S and raw "compound" gives
        // "A,S,compound" using full class names.
        if (serializer.isPresent() && serialized) {
            try {
                String raw = serializer.get().serialize(this).firstMatchTypeSpecifier().getProperty();
                return new JLSCValueProperty("serialized", this.getType().getName() + "," + serializer.get().getClass().getName() + "," + raw);
            } catch (JLSCException ignore) {
                // Falls through to unknown_type; writing it then reports the value.
            }
        }
        return new JLSCValueProperty("unknown_type");
    }

    public Optional<JLSCSerializer> getAppropriateSerializer() {
        return JLSCRegistry.getOperatingInstance().getSerializers().filter(s -> s.canSerialize(this)).findFirst();
    }

    public Optional<JLSCSerializer> getAppropriateDeSerializer() {
        return JLSCRegistry.getOperatingInstance().getSerializers().filter(s -> s.canDeSerialize(this)).findFirst();
    }

    /**
     * Values are equal when their objects are (arrays and JLSCArrays by content) and their
     * properties are; the specifier is not compared.
     */
    @Override
    public boolean equals(Object o) {
        // JLSCArrays are compared through toArray, and deepEquals compares Java arrays such as
        // byte[] by content.
        return o instanceof JLSCValue && Objects.deepEquals(content(this.value), content(((JLSCValue) o).value)) && this.properties.equals(((JLSCValue) o).properties);
    }

    @Override
    public int hashCode() {
        // Uses the same content conversion as equals, so equal values hash alike.
        return Arrays.deepHashCode(new Object[]{content(this.value), this.properties});
    }

    private static Object content(Object value) {
        return value instanceof JLSCArray ? ((JLSCArray) value).toArray() : value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

}
