/*
 * Maps annotated objects to a positional array and back. writeValues places the value of each
 * Convert field at its declared index, and readValues rebuilds the object by calling the class's
 * ConversionConstructor with values picked by its Index entries, then sets reflect fields
 * directly. The full type name is written, such as com.example.Point(1, 2), so reading resolves
 * that class and canRead accepts it only when it carries Convertible. The type specifier is
 * "convertible" instead of the inherited "object".
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.JLSCSerializer;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.stream.Stream;

/**
 * Converts objects of {@link Convertible} types: each {@link Convert} field is written at its
 * index, and read back through the {@link ConversionConstructor}, whose {@link Index} entries pass
 * field values as parameters; fields marked reflect are then set directly.
 */
public class JLSCConvertibleConverter extends JLSCAbstractNamedValueConverter<Object> {

    public JLSCConvertibleConverter() {
        super(Object.class);
    }

    @Override
    public void writeValues(JLSCValue value, JLSCArray destination) {
        try {
            for (Field field : JLSCSerializer.getFields(value.getType(), Convert.class)) {
                Convert convert = field.getAnnotation(Convert.class);
                // Pads with nulls up to the index, so set works in whatever order the fields come.
                // With indices 2 and 0, index 2 first gives [null, null, x], then index 0 fills
                // slot 0. Gaps between indices stay null, and a repeated index keeps the last
                // field written.
                while (destination.size() <= convert.index()) {
                    destination.add(JLSCValue.nullValue());
                }
                JLSCValue element = JLSCValue.of(field.get(value.getValue()));
                // Each name in the annotation's properties becomes a property on that element and
                // is written with it.
                for (String property : convert.properties()) {
                    element.getProperties().add(new JLSCValueProperty(property));
                }
                destination.set(convert.index(), element);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Could not convert " + value.getType().getName(), e);
        }
    }

    @Override
    public JLSCValue readValues(JLSCArray product, Class type) {
        Constructor constructor = Stream.of(type.getDeclaredConstructors()).filter(c -> c.isAnnotationPresent(ConversionConstructor.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException(type.getName() + " has no conversion constructor"));
        try {
            constructor.setAccessible(true);
            Class[] parameters = constructor.getParameterTypes();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < args.length; i++) {
                // Every parameter first gets a null value adapted to its type, so parameters that
                // no Index names still receive an argument.
                args[i] = JLSCSerializer.adapt(JLSCValue.nullValue(), parameters[i]);
            }
            for (Index index : ((ConversionConstructor) constructor.getAnnotation(ConversionConstructor.class)).indices()) {
                // fieldIndex picks the array slot, and parameterIndex picks the constructor
                // parameter it is passed to.
                args[index.parameterIndex()] = JLSCSerializer.adapt(this.element(product, index.fieldIndex()), parameters[index.parameterIndex()]);
            }
            Object object = constructor.newInstance(args);
            for (Field field : JLSCSerializer.getFields(type, Convert.class)) {
                Convert convert = field.getAnnotation(Convert.class);
                // Fields without reflect come back only through the constructor; reflect fields
                // are set after construction and overwrite whatever the constructor left in them.
                if (convert.reflect()) {
                    field.set(object, JLSCSerializer.adapt(this.element(product, convert.index()), field.getType()));
                }
            }
            return JLSCValue.of(object);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not convert to " + type.getName(), e);
        }
    }

    private JLSCValue element(JLSCArray product, int index) {
        // An index past the end or an empty slot reads as null, so an array shorter than the
        // highest index still builds an object.
        return product.containsIndex(index) ? product.get(index).orElse(JLSCValue.nullValue()) : JLSCValue.nullValue();
    }

    @Override
    public boolean canReadType(Class type, String value, JLSCArray values) {
        return type.isAnnotationPresent(Convertible.class);
    }

    @Override
    public boolean canWriteType(Class type, JLSCValue value) {
        return type.isAnnotationPresent(Convertible.class);
    }

    @Override
    public boolean canWrite(Class clazz) {
        // Overridden so that only classes marked Convertible pass; the inherited check only tests
        // assignability to Object, which any reference type passes.
        return clazz.isAnnotationPresent(Convertible.class);
    }

    @Override
    public boolean simplifyClassName() {
        return false;
    }

    @Override
    public String getTypeSpecifier() {
        return "convertible";
    }

}
