package com.gmail.socraticphoenix.plasma.collection;

import java.util.ArrayList;

/**
 * A list that compares its elements by identity, not by equals, when it looks them up or removes
 * them.
 */
public class PlasmaIdentityList<E> extends ArrayList<E> {

    @Override
    public int indexOf(Object o) {
        // Uses == rather than equals, so an equal but distinct object is not found.
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean remove(Object o) {
        int index = this.indexOf(o);
        if (index != -1) {
            // Removes only the first occurrence of this very object.
            this.remove(index);
            return true;
        }
        return false;
    }

}
