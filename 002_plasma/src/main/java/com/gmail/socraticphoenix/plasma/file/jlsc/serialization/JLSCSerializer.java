/*
 * Converts objects of Serializable-annotated classes to and from compounds by reflection.
 * serialize reads each Serialize-annotated field into a compound keyed by the annotation's name.
 * deSerialize reads the object's class from the value's type specifier through getInformation. It
 * then fills the SerializationConstructor's parameters from the compound according to its
 * mappings, constructs the object, and finally sets the fields marked reflect. canSerialize and
 * canDeSerialize decide which values this serializer handles; a specifier must name exactly this
 * serializer's class.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.serialization;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.base.Triple;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.reflection.util.PlasmaReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.stream.Stream;

/**
 * Turns objects of {@link Serializable} types into compounds of their {@link Serialize} fields, and
 * back through their {@link SerializationConstructor}. A serialized value carries the type
 * specifier {@code serialized(object class,serializer class,raw type)}.
 */
public class JLSCSerializer extends PlasmaObject {

    public boolean canSerialize(JLSCValue value) {
        // A null value is rejected before its type is inspected.
        return !value.isNull() && value.getType().isAnnotationPresent(Serializable.class);
    }

    public boolean canDeSerialize(JLSCValue value) {
        JLSCValueProperty type = value.getTypeSpecifier();
        // getInformation throws on a malformed specifier or an unknown class; that is reported
        // here as false instead of being propagated.
        if (type.getProperty().equals("serialized") && value.getAsCompound().isPresent()) {
            try {
                return this.canDeSerialize(JLSCSerializer.getInformation(type));
            } catch (JLSCException e) {
                return false;
            }
        }
        return false;
    }

    public boolean canDeSerialize(Triple<Class, Class, JLSCValueProperty> information) {
        // Exact class equality, so a specifier naming another serializer class, even a subclass or
        // superclass, is refused.
        return information.getB().equals(this.getClass()) && information.getA().isAnnotationPresent(Serializable.class);
    }

    /**
     * @return A compound of each serialized field's name and value
     */
    public JLSCValue serialize(JLSCValue value) throws JLSCException {
        JLSCCompound compound = new JLSCCompound();
        try {
            for (Field field : JLSCSerializer.getFields(value.getType(), Serialize.class)) {
                // Keys come from the annotation's name, not the Java field name, so renaming a
                // field keeps the serialized form as long as the name stays.
                compound.put(field.getAnnotation(Serialize.class).name(), field.get(value.getValue()));
            }
        } catch (IllegalAccessException e) {
            throw new JLSCException("Could not serialize " + value.getType().getName(), e);
        }
        return JLSCValue.of(compound);
    }

    /**
     * Calls the serialization constructor with the mapped values (the other parameters get null or
     * zero), then sets each field marked reflect
     */
    public JLSCValue deSerialize(JLSCValue value) throws JLSCException {
        Class type = JLSCSerializer.getInformation(value.getTypeSpecifier()).getA();
        JLSCCompound compound = value.getAsCompound().orElseThrow(() -> new JLSCException("Serialized value of " + type.getName() + " is not a compound"));
        // Declared constructors are searched, so a private one qualifies; setAccessible below lets
        // it be called.
        Constructor constructor = Stream.of(type.getDeclaredConstructors()).filter(c -> c.isAnnotationPresent(SerializationConstructor.class)).findFirst()
                .orElseThrow(() -> new JLSCException(type.getName() + " has no serialization constructor"));
        try {
            constructor.setAccessible(true);
            Class[] parameters = constructor.getParameterTypes();
            Object[] args = new Object[parameters.length];
            // Every parameter first gets the adapted null value: null for reference types, 0 or
            // false for primitives, and the null JLSCValue itself for a JLSCValue parameter.
            for (int i = 0; i < args.length; i++) {
                args[i] = JLSCSerializer.adapt(JLSCValue.nullValue(), parameters[i]);
            }
            for (Mapping mapping : ((SerializationConstructor) constructor.getAnnotation(SerializationConstructor.class)).mappings()) {
                // A key missing from the compound falls back to the null value, so its parameter
                // keeps the default from the loop above.
                args[mapping.parameterIndex()] = JLSCSerializer.adapt(compound.get(mapping.fieldName()).orElse(JLSCValue.nullValue()), parameters[mapping.parameterIndex()]);
            }
            // Arguments that do not fit the parameter types raise IllegalArgumentException, and an
            // exception thrown by the constructor arrives wrapped in InvocationTargetException;
            // both are caught below.
            Object object = constructor.newInstance(args);
            for (Field field : JLSCSerializer.getFields(type, Serialize.class)) {
                Serialize serialize = field.getAnnotation(Serialize.class);
                // Fields whose key is absent, or whose reflect is false, keep whatever the
                // constructor gave them; the others are overwritten after construction.
                if (serialize.reflect() && compound.get(serialize.name()).isPresent()) {
                    field.set(object, JLSCSerializer.adapt(compound.get(serialize.name()).get(), field.getType()));
                }
            }
            return JLSCValue.of(object);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            throw new JLSCException("Could not deserialize " + type.getName(), e);
        }
    }

    /**
     * @param property A serialized type specifier
     * @return The object's class, the serializer's class and the raw type specifier
     */
    public static Triple<Class, Class, JLSCValueProperty> getInformation(JLSCValueProperty property) throws JLSCException {
        // The limit of 3 lets the third part keep its own commas, e.g. a.B,c.S,foo(x,y) splits
        // into a.B, c.S and foo(x,y); with no argument the single empty part fails the length
        // check.
        String[] parts = property.getArg().orElse("").split(",", 3);
        if (parts.length != 3) {
            throw new JLSCException("Invalid serialized type \"" + property + "\"");
        }
        try {
            // Classes are resolved through the loader that loaded JLSCSerializer.
            ClassLoader loader = JLSCSerializer.class.getClassLoader();
            return Triple.of(Primitives.resolveClass(parts[0], false, loader), Primitives.resolveClass(parts[1], false, loader), JLSCValueProperty.parse(parts[2]));
        } catch (ClassNotFoundException e) {
            throw new JLSCException("Unknown class in serialized type \"" + property + "\"", e);
        }
    }

    /**
     * @return The accessible fields carrying the annotation, of the type and its superclasses below
     * PlasmaObject
     */
    public static List<Field> getFields(Class type, Class<? extends Annotation> annotation) {
        List<Field> fields = PlasmaReflectionUtil.getAllDeclaredFields(type);
        // removeIf needs the returned list to be mutable; setAccessible lets private fields be
        // read and written.
        fields.removeIf(field -> !field.isAnnotationPresent(annotation));
        fields.forEach(field -> field.setAccessible(true));
        return fields;
    }

    /**
     * @return The value itself for a JLSCValue type, else its object, or a primitive's zero for null
     */
    public static Object adapt(JLSCValue value, Class type) {
        // A JLSCValue-typed target gets the wrapper itself, even when null, so this check comes
        // first.
        if (JLSCValue.class.isAssignableFrom(type)) {
            return value;
        } else if (value.isNull() && type.isPrimitive()) {
            // A fresh one-element primitive array holds that type's zero, so int gives 0 and
            // boolean gives false.
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return value.getValue();
    }

}
