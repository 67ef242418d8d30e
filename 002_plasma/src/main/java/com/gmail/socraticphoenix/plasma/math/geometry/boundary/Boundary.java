/*
 * A region test: contains answers whether the given point lies inside.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

public interface Boundary<T> {

    boolean contains(T point);

}
