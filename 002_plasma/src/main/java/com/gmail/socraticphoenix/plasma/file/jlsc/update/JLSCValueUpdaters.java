package com.gmail.socraticphoenix.plasma.file.jlsc.update;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

/**
 * A number of common value updaters
 */
public class JLSCValueUpdaters extends PlasmaObject {

    /**
     * Convenience method for creating an updater that puts the data at the given key into a compound
     * @param key The key
     * @return The value updater
     */
    public static JLSCValueUpdater expandToCompound(String key) {
        // The whole old value becomes the single entry under the key; for example 5 with key "x"
        // becomes a compound holding x = 5.
        return value -> {
            JLSCCompound compound = new JLSCCompound();
            compound.put(key, value);
            return JLSCValue.of(compound);
        };
    }

    /**
     * Convenience method for creating an updater that places the data into a new array
     * @return The updater
     */
    public static JLSCValueUpdater expandToArray() {
        // The old value becomes the only element of a new one-element array.
        return value -> {
            JLSCArray array = new JLSCArray();
            array.add(value);
            return JLSCValue.of(array);
        };
    }

    /**
     * Convenience method for creating an updater that converts one type of Java object to another
     * @param type The type to convert to
     * @param <T> The type to convert to
     * @return The updater
     */
    public static <T> JLSCValueUpdater toType(Class<T> type) {
        // When the value cannot be read as the type, the result wraps null instead of failing, so
        // the old data is lost.
        return value -> JLSCValue.of(value.getValueAs(type).orElse(null));
    }

}
