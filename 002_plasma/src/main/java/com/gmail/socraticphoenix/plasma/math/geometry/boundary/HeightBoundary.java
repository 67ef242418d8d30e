/*
 * Prism region: a 2D base boundary extruded between two heights. The constructors build the base
 * from vertices, lines or two corners, and contains requires both the base test and the height
 * test to pass.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import com.gmail.socraticphoenix.plasma.math.geometry.AxisPlane;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaLine2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;

@Convertible
public class HeightBoundary extends PlasmaObject implements Boundary<PlasmaPoint3D> {
    /**
     * This is the upper limit. The constructors take it before minHeight, so swapping the two
     * arguments yields an empty region.
     */
    @Convert(index = 0)
    private double maxHeight;
    @Convert(index = 1)
    private double minHeight;
    @Convert(index = 2)
    private Boundary<PlasmaPoint2D> boundary2D;

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1), @Index(fieldIndex = 2, parameterIndex = 2)})
    public HeightBoundary(double maxHeight, double minHeight, Boundary<PlasmaPoint2D> boundary2D) {
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
        this.boundary2D = boundary2D;
    }

    /**
     * Fewer than three vertices makes ComplexBoundary2D throw IllegalArgumentException.
     */
    public HeightBoundary(double maxHeight, double minHeight, PlasmaPoint2D... vertices) {
        this(maxHeight, minHeight, new ComplexBoundary2D(vertices));
    }

    /**
     * LineBoundary2D throws IllegalArgumentException for fewer than three lines, or when the first
     * line's a does not equal the last line's b.
     */
    public HeightBoundary(double maxHeight, double minHeight, PlasmaLine2D... boundaryLines) {
        this(maxHeight, minHeight, new LineBoundary2D(boundaryLines));
    }

    /**
     * With exactly two points, Java picks this fixed-arity overload over the varargs one, so the
     * base becomes a rectangle rather than a rejected polygon.
     */
    public HeightBoundary(double maxHeight, double minHeight, PlasmaPoint2D vertex1, PlasmaPoint2D vertex2) {
        this(maxHeight, minHeight, new Boundary2D(vertex1, vertex2));
    }

    @Override
    public boolean contains(PlasmaPoint3D point) {
        // The base test uses the point cast to the XZ plane, and the height checked is the point's
        // y coordinate. Both limits are strict, so minHeight >= maxHeight contains nothing.
        return boundary2D.contains(point.cast(AxisPlane.XZ)) && minHeight < point.getY() && point.getY() < maxHeight;
    }

}
