/*
 * Links each primitive class to its wrapper class and each primitive name to its class, both
 * filled once when the class loads. getPromoted turns a primitive type into its boxed form, and
 * resolveClass lets reflective code load classes by name even for names such as "int", which
 * Class.forName does not resolve.
 */
package com.gmail.socraticphoenix.plasma.base;

import java.util.HashMap;
import java.util.Map;

public class Primitives extends PlasmaObject {
    private static final Map<Class, Class> BOXES = new HashMap<>();
    private static final Map<String, Class> PRIMITIVES = new HashMap<>();

    static {
        // void is paired with Void, so getPromoted and resolveClass also cover method return
        // types.
        Class[][] pairs = {{boolean.class, Boolean.class}, {byte.class, Byte.class}, {short.class, Short.class}, {char.class, Character.class},
                {int.class, Integer.class}, {long.class, Long.class}, {float.class, Float.class}, {double.class, Double.class}, {void.class, Void.class}};
        for (Class[] pair : pairs) {
            BOXES.put(pair[0], pair[1]);
            PRIMITIVES.put(pair[0].getName(), pair[0]);
        }
    }

    public static <T> Class<T> getPromoted(Class<T> type) {
        // Non-primitive classes are not keys, so they come back unchanged: int.class gives
        // Integer.class, String.class gives String.class.
        return BOXES.getOrDefault(type, type);
    }

    public static Class resolveClass(String name) throws ClassNotFoundException {
        return Primitives.resolveClass(name, true, Primitives.class.getClassLoader());
    }

    public static Class resolveClass(String name, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
        // Primitive names are checked first; only other names fall through to Class.forName with
        // the given loader and initialize flag.
        Class primitive = PRIMITIVES.get(name);
        return primitive != null ? primitive : Class.forName(name, initialize, loader);
    }

}
