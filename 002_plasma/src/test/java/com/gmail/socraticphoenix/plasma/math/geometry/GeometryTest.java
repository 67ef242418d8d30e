/*
 * Checks 2D and 3D points, lines and boundaries against small worked examples, each traced by
 * hand. The helpers p build points from their coordinates. The first test covers point arithmetic
 * and 2D lines. The second covers membership and distance along a line. The third covers 3D lines
 * and their projections. The last builds square, cuboid, polygon, height and infinite boundaries
 * through Boundaries and tests which points they contain.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

import com.gmail.socraticphoenix.plasma.math.geometry.boundary.Boundaries;
import com.gmail.socraticphoenix.plasma.math.geometry.boundary.Boundary;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeometryTest {

    private static PlasmaPoint2D p(double x, double y) {
        return new PlasmaPoint2D(x, y);
    }

    private static PlasmaPoint3D p(double x, double y, double z) {
        return new PlasmaPoint3D(x, y, z);
    }

    @Test
    void pointsAndLines2D() {
        // Reflecting (1, 2) across the Y axis negates x only.
        assertEquals(p(-1, 2), p(1, 2).reflect(Axis.Y));
        // Casting (1, 2, 3) onto the YZ plane keeps y and z, giving (2, 3).
        assertEquals(p(2, 3), p(1, 2, 3).cast(AxisPlane.YZ));
        // (1, 2) + (2, 2) = (3, 4), then a componentwise multiply by (1, 2) gives (3, 8).
        assertEquals(p(3, 8), p(1, 2).add(p(2, 2)).multiply(p(1, 2)));

        // Through (0, 1) and (2, 5): a rise of 4 over a run of 2 gives slope 2, so y = 2x + 1.
        PlasmaLine2D line = new PlasmaLine2D(0, 1, 2, 5);
        assertEquals(2, line.slope().toSlope());
        // At x = 3, y = 2 * 3 + 1 = 7.
        assertEquals(p(3, 7), line.pointAtX(3));
        // y = 0 where 2x + 1 = 0, so x = -0.5.
        assertEquals(p(-0.5, 0), line.xIntercept());
        assertEquals(p(0, 1), line.yIntercept());
        // The horizontal line y = 1 never reaches y = 3, so the result reports that no point
        // exists.
        assertFalse(new PlasmaLine2D(0, 1, 2, 1).pointAtY(3).exists());
        // Two equal points define no line and are refused.
        assertThrows(IllegalArgumentException.class, () -> new PlasmaLine2D(1, 1, 1, 1));
    }

    @Test
    void lineContainsEveryPointOnIt() {
        // both end points and points beyond them lie on the line
        PlasmaLine2D line = new PlasmaLine2D(0, 1, 2, 5);
        assertTrue(line.contains(p(1, 3)) && line.contains(p(0, 1)) && line.contains(p(-1, -1)));
        assertFalse(line.contains(p(1, 4)));
        // From (1, 3) to (3, 7): dx = 2 and dy = 4, so 4 + 16 = 20.
        assertEquals(20, line.distanceSquared(p(1, 3), p(3, 7)));
        // (1, 4) is off the line, so measuring to it is refused.
        assertThrows(IllegalArgumentException.class, () -> line.distanceSquared(p(1, 3), p(1, 4)));

        PlasmaLine3D line3D = new PlasmaLine3D(0, 0, 0, 1, 2, 3);
        assertTrue(line3D.contains(p(2, 4, 6)) && line3D.contains(p(0, 0, 0)));
        assertFalse(line3D.contains(p(2, 4, 7)));
        // (1, 2, 3) and (2, 4, 6) differ by (1, 2, 3): 1 + 4 + 9 = 14.
        assertEquals(Math.sqrt(14), line3D.distance(p(1, 2, 3), p(2, 4, 6)), 1e-12);
    }

    @Test
    void lines3DAndProjection() {
        PlasmaLine3D line = new PlasmaLine3D(0, 0, 0, 1, 2, 3);
        assertEquals(p(2, 4, 6), line.pointAtX(2));
        assertEquals(p(2, 4, 6), line.pointAtZ(6));
        // With direction (1, 2, 3), y = 3 is reached at t = 1.5, giving (1.5, 3, 4.5).
        assertEquals(p(1.5, 3, 4.5), line.pointAtY(3));
        // Projected onto XZ, z rises 3 for each unit of x.
        assertEquals(3, line.project(AxisPlane.XZ).slope().toSlope());
        // From (1, 1, 1) with direction (1, 2, 3), y = 5 at t = 2, giving (3, 5, 7).
        assertEquals(p(3, 5, 7), new PlasmaLine3D(1, 1, 1, 2, 3, 4).toProjection().pointAtY(5));
        // a line along an axis has a degenerate projection but still gives its points
        assertEquals(p(1, 0, 0), new PlasmaLine3D(0, 0, 0, 1, 0, 0).pointAtX(1));
        assertEquals(p(0, 0, 5), new PlasmaLine3D(0, 0, 0, 0, 0, 1).pointAtZ(5));
        // A line along X keeps y at 0, so it has no point with y = 1.
        assertFalse(new PlasmaLine3D(0, 0, 0, 1, 0, 0).pointAtY(1).exists());
        // sqrt(0 + 9 + 16) = 5.
        assertEquals(5, PlasmaLine3D.pointSlope(p(0, 0, 0), p(0, 3, 4)).distance());
    }

    @Test
    void boundariesContain() {
        // The corners may be given in either order; (0, 1) lies on the edge and is not contained.
        Boundary<PlasmaPoint2D> square = Boundaries.squareBoundary(p(4, 4), p(0, 0));
        assertTrue(square.contains(p(1, 1)));
        assertFalse(square.contains(p(0, 1)) || square.contains(p(5, 1)));
        Boundary<PlasmaPoint3D> cuboid = Boundaries.cuboidBoundary(p(0, 0, 0), p(2, 2, 2));
        assertTrue(cuboid.contains(p(1, 1, 1)) && !cuboid.contains(p(1, 3, 1)));

        // (3, 3) lies past the hypotenuse x + y = 4; (-1, 1) lies left of the leg on x = 0.
        Boundary<PlasmaPoint2D> triangle = Boundaries.polygonBoundary(p(0, 0), p(4, 0), p(0, 4));
        assertTrue(triangle.contains(p(1, 1)));
        assertFalse(triangle.contains(p(3, 3)) || triangle.contains(p(-1, 1)));
        Boundary<PlasmaPoint2D> sides = Boundaries.polygonBoundary(new PlasmaLine2D(0, 0, 4, 0), new PlasmaLine2D(4, 0, 4, 4),
                new PlasmaLine2D(4, 4, 0, 4), new PlasmaLine2D(0, 4, 0, 0));
        assertTrue(sides.contains(p(2, 2)) && !sides.contains(p(5, 2)));
        // Three sides that leave the square open are refused.
        assertThrows(IllegalArgumentException.class, () -> Boundaries.polygonBoundary(new PlasmaLine2D(0, 0, 4, 0),
                new PlasmaLine2D(4, 0, 4, 4), new PlasmaLine2D(4, 4, 0, 4)));

        // the base is on X and Z, the height on Y
        Boundary<PlasmaPoint3D> column = Boundaries.heightBoundary(10, 0, square);
        // The height runs from 0 to 10 over the square's x and z; (1, 5, 9) fails because z = 9
        // lies outside the square.
        assertTrue(column.contains(p(1, 5, 1)));
        assertFalse(column.contains(p(1, 5, 9)) || column.contains(p(1, 11, 1)));
        // The infinite boundaries accept even far-off points.
        assertTrue(Boundaries.infiniteBoundary2D().contains(p(1e9, -1e9)) && Boundaries.infiniteBoundary3D().contains(p(0, 0, 0)));
    }

}
