/*
 * Static factories that return each concrete region under the Boundary interface, typed by the
 * kind of point it tests. Every call builds a new instance, and no state is shared between calls.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaLine2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;

public class Boundaries extends PlasmaObject {

    /**
     * Despite the name, a and b are any two opposite corners of an axis-aligned rectangle, so the
     * sides need not be equal.
     */
    public static Boundary<PlasmaPoint2D> squareBoundary(PlasmaPoint2D a, PlasmaPoint2D b) {
        return new Boundary2D(a, b);
    }

    public static Boundary<PlasmaPoint3D> cuboidBoundary(PlasmaPoint3D a, PlasmaPoint3D b) {
        return new Boundary3D(a, b);
    }

    public static Boundary<PlasmaPoint2D> polygonBoundary(PlasmaLine2D... sides) {
        return new LineBoundary2D(sides);
    }

    /**
     * The vertices are joined in order and closed back to the first one; fewer than three throws
     * IllegalArgumentException.
     */
    public static Boundary<PlasmaPoint2D> polygonBoundary(PlasmaPoint2D... vertices) {
        return new ComplexBoundary2D(vertices);
    }

    public static Boundary<PlasmaPoint3D> heightBoundary(double maxHeight, double minHeight, Boundary<PlasmaPoint2D> base) {
        return new HeightBoundary(maxHeight, minHeight, base);
    }

    public static Boundary<PlasmaPoint2D> infiniteBoundary2D() {
        return new InfiniteBoundary2D();
    }

    public static Boundary<PlasmaPoint3D> infiniteBoundary3D() {
        return new InfiniteBoundary3D();
    }

}
