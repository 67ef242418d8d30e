/*
 * Contract for drawable shapes: each converts to an AWT Shape through a point transformer and
 * supplies an animator for GraphingCanvas. The static factories build the concrete shapes, and
 * dashedLine splits a segment into alternating unit pieces collected in a PlasmaLinePath.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;
import com.gmail.socraticphoenix.plasma.math.geometry.Axis;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface PlasmaShape {
    /**
     * The transformer maps shape coordinates to pixels before the AWT shape is built.
     */
    Shape toShape(Function<PlasmaPoint2D, PlasmaPoint2D> transformer);
    PlasmaShapeAnimator animator();

    /**
     * Identity transform, so the result stays in shape coordinates.
     */
    default Shape toShape() {
        return this.toShape(point -> point);
    }

    /**
     * Builds a line from alternating drawn and skipped steps of one unit each, finishing with a
     * piece that ends at b; a line shorter than three units gives too few pieces and throws.
     */
    static PlasmaShape dashedLine(PlasmaPoint2D a, PlasmaPoint2D b) {
        // Points are ordered by x so the loop always moves toward b; the unit step is taken after
        // the swap.
        if(a.getX() > b.getX()) {
            PlasmaPoint2D temp = a;
            a = b;
            b = temp;
        }
        double length = PlasmaMathUtil.FormulaBank.distance(a, b);
        // Both components are divided by the length, which turns the difference vector into a step
        // one unit long.
        PlasmaPoint2D slope = PlasmaMathUtil.FormulaBank.slope(b, a).divide(new PlasmaPoint2D(length, length));
        List<PlasmaLineSegment> lines = new ArrayList<>();
        PlasmaPoint2D track = a;
        boolean write = true;
        // A vertical line is walked by y, since x never changes along it; if a lies above b, the
        // walk starts from b and the step is reflected with reflect(Axis.X).
        if(a.getX() == b.getX()) {
            if(a.getY() > b.getY()) {
                track = b;
                b = a;
                slope = slope.reflect(Axis.X);
            }
            while(true) {
                // Once the next step would pass b, a last piece ends exactly at b, whether or not
                // that step would be drawn.
                if(track.add(slope).getY() > b.getY()) {
                    lines.add(new PlasmaLineSegment(track, b));
                    break;
                }
                // write alternates, so every other unit step is drawn: 0-1 is drawn, 1-2 skipped,
                // 2-3 drawn.
                if(write) {
                    lines.add(new PlasmaLineSegment(track,  track.add(slope)));
                }
                write = !write;
                track = track.add(slope);
            }
        } else {
            // Other lines advance along x. Example: (0,0) to (5,0) gives 0-1, 2-3, 4-5 and a
            // zero-length closing piece 5-5.
            while(true) {
                if(track.add(slope).getX() > b.getX()) {
                    lines.add(new PlasmaLineSegment(track, b));
                    break;
                }
                if(write) {
                    lines.add(new PlasmaLineSegment(track, track.add(slope)));
                }
                write = !write;
                track = track.add(slope);
            }
        }
        // PlasmaLinePath throws if fewer than three pieces were collected.
        return new PlasmaLinePath(lines.toArray(new PlasmaLineSegment[0]));
    }

    static PlasmaShape polygon(PlasmaPoint2D... vertices) {
        return new PlasmaPolygon(vertices);
    }

    static PlasmaShape rectangle(PlasmaPoint2D lowerLeft, PlasmaPoint2D upperRight) {
        return new PlasmaRectangle(lowerLeft, upperRight);
    }

    static PlasmaShape ellipse(PlasmaPoint2D lowerLeft, PlasmaPoint2D upperRight) {
        return new PlasmaEllipse(lowerLeft, upperRight);
    }

    static PlasmaShape line(PlasmaPoint2D start, PlasmaPoint2D end) {
        return new PlasmaLineSegment(start, end);
    }

    static PlasmaShape arc(PlasmaPoint2D start, PlasmaPoint2D end, PlasmaPoint2D center, boolean clockwise) {
        return new PlasmaArc(start, end, center, clockwise);
    }

    /**
     * The radius form picks its center by PlasmaArc's determinant test.
     */
    static PlasmaShape arc(PlasmaPoint2D start, PlasmaPoint2D end, double radius, boolean clockwise) {
        return new PlasmaArc(start, end, radius, clockwise);
    }

    /**
     * Built as a PlasmaPolygon, so the outline closes back to a.
     */
    static PlasmaShape triangle(PlasmaPoint2D a, PlasmaPoint2D b, PlasmaPoint2D c) {
        return new PlasmaPolygon(a, b, c);
    }

    static PlasmaShape quadrilateral(PlasmaPoint2D a, PlasmaPoint2D b, PlasmaPoint2D c, PlasmaPoint2D d) {
        return new PlasmaPolygon(a, b, c, d);
    }

}
