/*
 * Polygon stored as its ordered vertices and tested with an even-odd ray count. The constructor
 * keeps point a of each input line, so each edge runs from one line's a to the next line's a, and
 * the last a joins back to the first.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaLine2D;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

/**
 * Represents string of boundary lines
 *
 */
@Serializable
public class LineBoundary2D extends PlasmaObject implements Boundary<PlasmaPoint2D> {
    /**
     * This is the only state: point b of each line is dropped once the closure check passes.
     */
    @Serialize(name = "vertices", reflect = true)
    private PlasmaPoint2D[] vertices;

    /**
     * Leaves vertices null until the serializer fills in the field.
     */
    @SerializationConstructor
    private LineBoundary2D() {

    }

    /**
     * Constructs a string of boundary lines from the input
     * @param boundaryLines the input lines, the first point a of the first boundary line must match the last point b of the last boundary line
     */
    public LineBoundary2D(PlasmaLine2D... boundaryLines) {
        if (boundaryLines.length > 2) {
            // Example: lines p-q, q-r, r-p pass because the first a (p) equals the last b (p), and
            // they store p, q, r.
            if (boundaryLines[0].getA().equals(boundaryLines[boundaryLines.length - 1].getB())) {
                this.vertices = new PlasmaPoint2D[boundaryLines.length];
                for (int i = 0; i < boundaryLines.length; i++) {
                    this.vertices[i] = boundaryLines[i].getA();
                }
            } else {
                throw new IllegalArgumentException("Point a of first boundary line must equal point b of last boundary line");
            }
        } else {
            throw new IllegalArgumentException("Cannot create a boundary from less than 3 lines");
        }
    }

    /*
        Even-odd rule: counts the edges crossed by a ray cast from the point towards positive x
     */
    @Override
    public boolean contains(PlasmaPoint2D point2D) {
        // Starting from the last vertex makes the first edge tested the closing one, from the last
        // vertex to vertices[0].
        double lastX = this.vertices[this.vertices.length - 1].getX();
        double lastY = this.vertices[this.vertices.length - 1].getY();
        double currentX;
        double currentY;
        int hits = 0;
        // The update clause moves lastX and lastY forward after each pass, including after
        // continue, so each iteration tests exactly one pair of neighbouring vertices.
        for (int i = 0; i < this.vertices.length; lastX = currentX, lastY = currentY, i++) {
            currentX = this.vertices[i].getX();
            currentY = this.vertices[i].getY();
            // A horizontal edge cannot meet a horizontal ray at a single point, so it is skipped.
            if (currentY == lastY) {
                continue;
            }

            double leftX;
            // A ray toward positive x cannot reach an edge whose rightmost x is at or left of the
            // point. leftX keeps the edge's smaller x.
            if (currentX < lastX) {
                if (point2D.getX() >= lastX) {
                    continue;
                }
                leftX = currentX;
            } else {
                if (point2D.getX() >= currentX) {
                    continue;
                }
                leftX = lastX;
            }

            double xTest;
            double yTest;
            if (currentY < lastY) {
                // Including the lower y and excluding the upper y means that a ray through a
                // vertex where the boundary keeps rising or falling is counted once, not twice.
                if (point2D.getY() < currentY || point2D.getY() >= lastY) {
                    continue;
                }
                // A point inside the edge's y range and left of both of its ends must have its ray
                // cross the edge.
                if (point2D.getX() < leftX) {
                    hits++;
                    continue;
                }
                xTest = point2D.getX() - currentX;
                yTest = point2D.getY() - currentY;
            } else {
                if (point2D.getY() < lastY || point2D.getY() >= currentY) {
                    continue;
                }
                if (point2D.getX() < leftX) {
                    hits++;
                    continue;
                }
                xTest = point2D.getX() - lastX;
                yTest = point2D.getY() - lastY;
            }

            // The offsets are measured from the lower end, and the right side gives the edge's x
            // offset at that height. Example: edge (0,0)-(4,4) and point (1,2) give xTest=1,
            // yTest=2 and an offset of 2*(-4)/(-4)=2, so 1<2 counts a hit.
            if (xTest < yTest / (lastY - currentY) * (lastX - currentX)) {
                hits++;
            }
        }

        // An odd count means inside. Example: square (0,0),(4,0),(4,4),(0,4) and point (1,1): only
        // the edge (4,0)-(4,4) counts, so hits is 1 and the result is true.
        return (hits & 1) != 0;
    }

}
