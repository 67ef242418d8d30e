package com.gmail.socraticphoenix.plasma.base;

/**
 * The common base class of the library's types. It adds no instance behaviour, and marks where
 * reflective field walks stop.
 */
public class PlasmaObject {

    /**
     * Gives the form of Object's default toString, whatever the class overrides; object must not
     * be null.
     */
    public static String toString(Object object) {
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

}
