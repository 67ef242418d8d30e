/*
 * Polygon given by its vertices. The constructor turns consecutive vertices into edges and hands
 * them to a LineBoundary2D, which then answers every containment test.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaLine2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.util.ArrayList;
import java.util.List;

@Convertible
public class ComplexBoundary2D extends PlasmaObject implements Boundary<PlasmaPoint2D> {

    @Convert(index = 0, reflect = true)
    private LineBoundary2D instance;

    /**
     * The no-argument conversion constructor leaves instance null, and contains cannot work until
     * that field is set.
     */
    @ConversionConstructor
    private ComplexBoundary2D() {

    }

    public ComplexBoundary2D(PlasmaPoint2D... vertices) {
        if (vertices.length > 2) {
            List<PlasmaLine2D> lines = new ArrayList<>();
            PlasmaPoint2D previous = null;
            // Each vertex after the first adds an edge from its predecessor, so p, q, r give p-q
            // and q-r here, and the closing edge r-p follows.
            for (int i = 0; i < vertices.length; i++) {
                if (i != 0) {
                    lines.add(new PlasmaLine2D(previous, vertices[i]));
                }
                previous = vertices[i];
            }
            // Close the polygon by joining the last vertex back to the first
            lines.add(new PlasmaLine2D(previous, vertices[0]));
            // The closing edge ends on vertices[0], the same object that starts the first edge,
            // which meets LineBoundary2D's rule that the first a equals the last b.
            this.instance = new LineBoundary2D(lines.toArray(new PlasmaLine2D[lines.size()]));
        } else {
            throw new IllegalArgumentException("Cannot construct a boundary from less than 3 vertices");
        }
    }

    @Override
    public boolean contains(PlasmaPoint2D point) {
        return instance.contains(point);
    }

}
