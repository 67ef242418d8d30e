/*
 * Closed polygon over at least three vertices. After transforming each vertex, it builds a Path2D
 * of separate edges, each running from one vertex to the next, plus a closing edge from the last
 * vertex back to the first.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.function.Function;

public class PlasmaPolygon extends PlasmaObject implements PlasmaShape {
    private PlasmaPoint2D[] vertices;

    public PlasmaPolygon(PlasmaPoint2D... vertices) {
        // Fewer than three vertices throws IllegalArgumentException.
        if (vertices.length < 3) {
            throw new IllegalArgumentException("Cannot create a polygon with less than 3 vertices.");
        }
        this.vertices = vertices;
    }

    @Override
    public Shape toShape(Function<PlasmaPoint2D, PlasmaPoint2D> transformer) {
        Path2D.Double path = new Path2D.Double();
        // The first vertex is transformed once up front, for use by the closing edge.
        PlasmaPoint2D first = transformer.apply(this.vertices[0]);
        for (int i = 0; i < this.vertices.length; i++) {
            // Edge i runs to vertex i+1, and the last edge closes to the first; a triangle gets
            // edges 0-1, 1-2 and 2-0.
            if (i < this.vertices.length - 1) {
                // Each inner vertex is transformed twice, once for each edge that touches it.
                path.append(new Line2D.Double(transformer.apply(this.vertices[i]).toPoint(), transformer.apply(this.vertices[i + 1]).toPoint()), false);
            } else {
                path.append(new Line2D.Double(transformer.apply(this.vertices[i]).toPoint(), first.toPoint()), false);
            }
        }

        return path;
    }

    @Override
    public PlasmaShapeAnimator animator() {
        return PlasmaShapeAnimator.outline(this);
    }

}
