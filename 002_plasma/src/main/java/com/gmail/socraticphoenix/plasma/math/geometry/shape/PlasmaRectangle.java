/*
 * Axis-aligned rectangle with corners a and b, which are transformed and passed to Rectangle2D.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.function.Function;

public class PlasmaRectangle extends PlasmaObject implements PlasmaShape {
    private PlasmaPoint2D a;
    private PlasmaPoint2D b;

    public PlasmaRectangle(PlasmaPoint2D a, PlasmaPoint2D b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Shape toShape(Function<PlasmaPoint2D, PlasmaPoint2D> transformer) {
        // Width and height are b minus a; GraphingCanvas's transformer increases on both axes, so
        // a lower-left a and an upper-right b give positive sizes.
        PlasmaPoint2D a = transformer.apply(this.a);
        PlasmaPoint2D b = transformer.apply(this.b);
        double x = a.getX();
        double y = a.getY();
        double w = b.getX() - a.getX();
        double h = b.getY() - a.getY();
        return new Rectangle2D.Double(x, y, w, h);
    }

    @Override
    public PlasmaShapeAnimator animator() {
        return PlasmaShapeAnimator.outline(this);
    }
}
