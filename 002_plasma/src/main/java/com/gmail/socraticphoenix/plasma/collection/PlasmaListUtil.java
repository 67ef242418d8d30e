package com.gmail.socraticphoenix.plasma.collection;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlasmaListUtil extends PlasmaObject {

    /**
     * Builds a mutable list of the given elements.
     */
    @SafeVarargs
    public static <T> List<T> buildList(T... elements) {
        // Copying out of Arrays.asList, whose list is fixed-size, makes the result growable.
        return new ArrayList<>(Arrays.asList(elements));
    }

    /**
     * A mutable, shallow copy of the list.
     */
    public static <T> List<T> looseClone(List<T> list) {
        return new ArrayList<>(list);
    }

    /**
     * A new mutable list holding the elements of a, then those of b.
     */
    public static <T> List<T> combineLists(List<T> a, List<T> b) {
        // Neither input is changed; the elements are shared, not copied.
        List<T> combined = new ArrayList<>(a);
        combined.addAll(b);
        return combined;
    }

}
