/*
 * Models a 2D line through two distinct points A and B, with point lookups, intercepts, distances,
 * a collinearity test and conversion to a java.awt Line2D.Double. Every derived value starts from
 * slope(), the FormulaBank slope of A and B. pointAt turns the ratio from toSlope() into the
 * slope-intercept equation for a given x or y. The points are set only in the constructor, so a
 * line never changes once built, and clone() runs the same equality check.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.awt.geom.Line2D;

@Convertible
public class PlasmaLine2D extends PlasmaObject {
    /**
     * Fields a and b are serialized at indices 0 and 1, which the ConversionConstructor maps to
     * its first and second parameters.
     */
    @Convert(index = 0)
    private PlasmaPoint2D a;
    @Convert(index = 1)
    private PlasmaPoint2D b;

    @ConversionConstructor(indices = {
            @Index(fieldIndex = 0, parameterIndex = 0),
            @Index(fieldIndex = 1, parameterIndex = 1)
    })
    public PlasmaLine2D(PlasmaPoint2D aIn, PlasmaPoint2D bIn) { //Points cannot be equal
        // Points for which areEqual holds are refused before any field is set, so a half-built
        // line never exists.
        if(PlasmaMathUtil.areEqual(aIn, bIn)) {
            throw new IllegalArgumentException("Cannot create a line from equal points!");
        }

        this.a = aIn;
        this.b = bIn;
    }

    /**
     * The second point is p minus s, e.g. p=(1,1) and s=(2,3) give B=(-1,-2); a zero s makes both
     * points equal in value, which the constructor refuses.
     */
    public static PlasmaLine2D pointSlope(PlasmaPoint2D p, PlasmaPoint2D s) {
        return new PlasmaLine2D(p, p.subtract(s));
    }

    public PlasmaLine2D(double xa, double ya, double xb, double yb) {
        this(new PlasmaPoint2D(xa, ya), new PlasmaPoint2D(xb, yb));
    }

    /**
     * Looks up the point whose y is 0; for a zero gradient the division in pointAt makes x
     * infinite or NaN.
     */
    public PlasmaPoint2D xIntercept() {
        return this.pointAt(Axis.Y, 0D);
    }

    /**
     * Looks up the point whose x is 0; humanReadable uses its y as the intercept term.
     */
    public PlasmaPoint2D yIntercept() {
        return this.pointAt(Axis.X, 0D);
    }

    public PlasmaPoint2D pointAt(Axis axis, double value) { //Works by slope formula
        double resX;
        double resY;
        // With a gradient of 2 and A=(0,1), pointAt(X, 3) gives y = 2*(3-0)+1 = 7, and pointAt(Y,
        // 5) gives x = (5-1)/2+0 = 2.
        switch (axis) {
            case X: // x: x, y: ((y_2-y_1)/(x_2-x_1))(x-x_1) + y_1
                resX = value;
                resY = slope().toSlope() * (value - this.getA().getX()) + this.getA().getY();
                break;
            case Y: // x: ((y-y_1)/((y_2-y_1)/(x_2-x_1)))+x_1, y: y
                resX = (value - this.getA().getY()) / slope().toSlope() + this.getA().getX();
                resY = value;
                break;
            // Z has no meaning in the plane, so it is refused with an exception.
            case Z:
                throw new UnsupportedOperationException("Cannot use Z axis for 2D line!");
            default:
                throw new IllegalArgumentException("Unrecognized Axis '" + axis.name() + "'");
        }
        return new PlasmaPoint2D(resX, resY);
    }

    public double distanceSquared(PlasmaPoint2D a, PlasmaPoint2D b) {
        // Both points must pass contains(), an exact collinearity test, so rounding can reject
        // points that lie on the line.
        if(this.contains(a) && this.contains(b)) {
            return PlasmaMathUtil.FormulaBank.distanceSquared(a, b);
        } else {
            throw new IllegalArgumentException("Either " + a.humanReadable() + " or " + b.humanReadable() + " is not on the line.");
        }
    }

    /**
     * Converts A and B through toPoint for use with java.awt geometry.
     */
    public Line2D.Double toLine() {
        return new Line2D.Double(this.getA().toPoint(), this.getB().toPoint());
    }

    /**
     * Measures only between the stored points A and B, with no membership check, unlike
     * distanceSquared(a, b).
     */
    public double distanceSquared() {
        return PlasmaMathUtil.FormulaBank.distanceSquared(this.getA(), this.getB());
    }

    public double distance() {
        return PlasmaMathUtil.FormulaBank.distance(this.getA(), this.getB());
    }

    /**
     * Recomputed from A and B on every call; pointAt, contains and humanReadable each call it,
     * humanReadable twice.
     */
    public PlasmaPoint2D slope() {
        return PlasmaMathUtil.FormulaBank.slope(this.getA(), this.getB());
    }

    /**
     * Copies both points and goes through the main constructor, so the equality check runs again.
     */
    public PlasmaLine2D clone() {
        return new PlasmaLine2D(this.getA().clone(), this.getB().clone());
    }

    public PlasmaPoint2D pointAtX(double x) {
        return this.pointAt(Axis.X, x);
    }

    public PlasmaPoint2D pointAtY(double y) {
        return this.pointAt(Axis.Y, y);
    }

    /**
     * Formats slope y over slope x plus the y-intercept's y, e.g. slope components y 2.0 and x 1.0
     * with intercept 1.0 give "2.0/1.0 + (1.0)".
     */
    public String humanReadable() {
        return this.slope().getY() + "/" + this.slope().getX() + " + (" + this.yIntercept().getY() + ")";
    }

    public boolean contains(PlasmaPoint2D other) {
        // Collinear when the cross product of A - B and A - other is zero, so A itself is on the
        // line; the comparison is exact, so rounding can reject a point that lies on it.
        PlasmaPoint2D slope = this.slope();
        PlasmaPoint2D alternateSlope = PlasmaMathUtil.FormulaBank.slope(this.getA(), other);
        // E.g. directions (1, 2) and (2, 4) give 1*4 == 2*2, so the point counts as on the line.
        return slope.getX() * alternateSlope.getY() == slope.getY() * alternateSlope.getX();
    }

    public PlasmaPoint2D getA() {
        return this.a;
    }

    public PlasmaPoint2D getB() {
        return this.b;
    }

}
