/*
 * Reflection helpers, centred on deepCast. deepCast first tries a plain cast. If that fails, it
 * converts arrays element by element, recursing per element, or else hands the value to the first
 * registered Caster that accepts it. deepIsInstance is defined as "deepCast does not throw
 * ClassCastException". The caster list is static and shared, and it starts with a NumberCaster.
 */
package com.gmail.socraticphoenix.plasma.reflection.util;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Primitives;
import com.gmail.socraticphoenix.plasma.reflection.util.casters.NumberCaster;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class PlasmaReflectionUtil extends PlasmaObject {
    /**
     * Order matters: deepCast uses the first caster whose canCast matches, so casters registered
     * earlier take priority.
     */
    private static List<Caster> casters = new ArrayList<>();

    static {
        registerCaster(new NumberCaster());
    }

    public static void registerCaster(Caster caster) {
        casters.add(caster);
    }

    /**
     * Example: int[][].class gives "ArrayOf(ArrayOf(int))"; a class that is not an array gives its
     * plain getName().
     */
    public static String deepName(Class clazz) {
        if (clazz.isArray()) {
            StringBuilder builder = new StringBuilder();
            builder.append("ArrayOf(").append(deepName(clazz.getComponentType())).append(")");
            return builder.toString();
        } else {
            return clazz.getName();
        }
    }

    /**
     * Returns true when the value can be converted, not only when it is a direct instance; a null
     * object is also true, since deepCast returns null for it.
     */
    public static boolean deepIsInstance(Class clazz, Object object) {
        try {
            deepCast(clazz, object);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Collects the class's own fields first, then those of each superclass in turn. The walk stops
     * before Object or PlasmaObject, or at null for interfaces and primitives.
     */
    public static List<Field> getAllDeclaredFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        Collections.addAll(fields, clazz.getDeclaredFields());
        Class superClass = clazz.getSuperclass();
        while (superClass != null && superClass != Object.class && superClass != PlasmaObject.class) {
            Collections.addAll(fields, superClass.getDeclaredFields());
            superClass = superClass.getSuperclass();
        }

        return fields;
    }

    @SuppressWarnings("unchecked")
    public static <T> T deepCast(Class<T> c, Object obj) {
        // Class.cast rejects every non-null object when the class is primitive, so all casts below
        // use the class that getPromoted returns.
        Class<T> clazz = Primitives.getPromoted(c);
        // Null passes through for any target, primitive targets included.
        if (obj == null) {
            return null;
        }
        try {
            return clazz.cast(obj);
        } catch (ClassCastException ignore) {
        }
        // Direct cast failed: convert arrays element by element, otherwise try a registered caster
        if (clazz.isArray() && obj.getClass().isArray()) {
            Class component = clazz.getComponentType();
            int len = Array.getLength(obj);
            // The new array uses the requested component type, and each element goes through
            // deepCast recursively. Example: Object[]{1, 2} to Integer[] fails the direct cast but
            // becomes Integer[]{1, 2} here. If any element fails to convert, the
            // ClassCastException ends the whole call.
            Object newArray = Array.newInstance(component, len);
            for (int i = 0; i < len; i++) {
                Array.set(newArray, i, deepCast(component, Array.get(obj, i)));
            }

            return (T) newArray;
        } else {
            Optional<Caster> possibleCaster = casters.stream().filter(caster -> caster.canCast(obj, clazz)).findFirst();
            if (possibleCaster.isPresent()) {
                return (T) possibleCaster.get().cast(obj, clazz);
            } else {
                // With no caster willing, the cast is repeated so that it throws
                // ClassCastException, which deepIsInstance depends on.
                return clazz.cast(obj);
            }
        }
    }

}
