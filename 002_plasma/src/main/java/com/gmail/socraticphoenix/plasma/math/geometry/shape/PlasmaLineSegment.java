/*
 * A straight segment between a and b that becomes a Line2D after both endpoints pass the
 * transformer; line paths are built from these segments.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaLine2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.function.Function;

public class PlasmaLineSegment extends PlasmaObject implements PlasmaShape {
    public PlasmaPoint2D a;
    public PlasmaPoint2D b;
    private double increment;

    public PlasmaLineSegment(PlasmaPoint2D a, PlasmaPoint2D b, double increment) {
        this.a = a;
        this.b = b;
        this.increment = increment;
    }

    /**
     * Uses an increment of 1.
     */
    public PlasmaLineSegment(PlasmaPoint2D a, PlasmaPoint2D b) {
        this(a, b, 1d);
    }

    /**
     * Takes the line's two points as its endpoints.
     */
    public PlasmaLineSegment(PlasmaLine2D line2D) {
        this(line2D.getA(), line2D.getB());
    }

    @Override
    public Shape toShape(Function<PlasmaPoint2D, PlasmaPoint2D> transformer) {
        // toPoint turns each transformed point into the AWT point that Line2D takes.
        return new Line2D.Double(transformer.apply(a).toPoint(), transformer.apply(b).toPoint());
    }

    @Override
    public PlasmaShapeAnimator animator() {
        return PlasmaShapeAnimator.outline(this);
    }

}
