/*
 * One shape made of line segments, each transformed on its own and appended to a single Path2D;
 * dashed lines are built as this type.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.function.Function;

public class PlasmaLinePath extends PlasmaObject implements PlasmaShape {
    private PlasmaLineSegment[] vertices;

    public PlasmaLinePath(PlasmaLineSegment... vertices) {
        // At least three segments are required; fewer throws IllegalArgumentException.
        if (vertices.length < 3) {
            throw new IllegalArgumentException("Cannot create a polygon with less than 3 vertices.");
        }
        this.vertices = vertices;
    }

    @Override
    public Shape toShape(Function<PlasmaPoint2D, PlasmaPoint2D> transformer) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < this.vertices.length; i++) {
            // Passing false keeps each segment a separate subpath, so the gaps between segments,
            // as in a dashed line, stay undrawn.
            path.append(this.vertices[i].toShape(transformer), false);
        }

        return path;
    }

    @Override
    public PlasmaShapeAnimator animator() {
        return PlasmaShapeAnimator.outline(this);
    }

}
