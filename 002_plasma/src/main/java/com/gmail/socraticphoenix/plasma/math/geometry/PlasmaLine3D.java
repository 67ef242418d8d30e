/*
 * Models a 3D line through two distinct points A and B, with point lookups by coordinate,
 * intercepts, projections onto the coordinate planes, distances and an exact collinearity test.
 * The constructor stores the points, then tries to build a TripleLineProjection from the line's
 * shadows on the XY, XZ and YZ planes. pointAt hands off to that projection when one exists, and
 * otherwise walks from A along slope(). The points are set only in the constructor, so the cached
 * projection stays consistent with them.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

@Convertible
public class PlasmaLine3D extends PlasmaObject {
    @Convert(index = 0)
    private PlasmaPoint3D a;
    @Convert(index = 1)
    private PlasmaPoint3D b;
    /**
     * Null when one of the three plane projections collapses to a single point, a case the
     * constructor tolerates.
     */
    private TripleLineProjection projection;

    @ConversionConstructor(indices = {
            @Index(fieldIndex = 0, parameterIndex = 0),
            @Index(fieldIndex = 1, parameterIndex = 1)
    })
    public PlasmaLine3D(PlasmaPoint3D aIn, PlasmaPoint3D bIn) {
        if(PlasmaMathUtil.areEqual(aIn, bIn)) {
            throw new IllegalArgumentException("Cannot create a line from equal points!");
        }

        this.a = aIn;
        this.b = bIn;
        // Must follow the field assignments, because project() reads A and B through the getters.
        // The IllegalArgumentException comes from PlasmaLine2D when a projection's two points are
        // equal, and it leaves projection null for pointAt to detect.
        try {
            this.projection = this.toProjection();
        } catch (IllegalArgumentException ignore) {}

    }

    /**
     * The second point is p minus s, as in the 2D form; e.g. p=(0,0,0) and s=(1,2,3) give
     * B=(-1,-2,-3).
     */
    public static PlasmaLine3D pointSlope(PlasmaPoint3D p, PlasmaPoint3D s) {
        return new PlasmaLine3D(p, p.subtract(s));
    }

    public PlasmaLine3D(double x1, double y1, double z1, double x2, double y2, double z2) {
        this(new PlasmaPoint3D(x1, y1, z1), new PlasmaPoint3D(x2, y2, z2));
    }

    public PlasmaPoint3D pointAt(Axis axis, double value) {
        // A line parallel to an axis has no projection, so it is walked from A along its slope;
        // a lookup on an axis the line doesn't move along gives NaN or infinite coordinates.
        if(this.projection == null) {
            PlasmaPoint3D s = this.slope();
            // Any axis other than X or Y is treated as Z; e.g. A=(1,2,3) and s=(0,0,2) give, for
            // pointAt(Z, 7), t=(7-3)/2=2 and the point (1,2,7).
            double t = axis == Axis.X ? (value - this.getA().getX()) / s.getX() : axis == Axis.Y ? (value - this.getA().getY()) / s.getY() : (value - this.getA().getZ()) / s.getZ();
            return this.getA().add(s.multiply(new PlasmaPoint3D(t, t, t)));
        }
        // With a projection, the lookup chains through the three 2D lines; see
        // TripleLineProjection.pointAt.
        return this.projection.pointAt(axis, value);
    }

    public PlasmaPoint3D pointAtX(double x) {
        return this.pointAt(Axis.X, x);
    }

    public PlasmaPoint3D pointAtY(double y) {
        return this.pointAt(Axis.Y, y);
    }

    public PlasmaPoint3D pointAtZ(double z) {
        return this.pointAt(Axis.Z, z);
    }

    /**
     * Unlike PlasmaLine2D.xIntercept, each intercept here is the point where the named coordinate
     * is 0, so xIntercept lies in the YZ plane.
     */
    public PlasmaPoint3D xIntercept() {
        return this.pointAt(Axis.X, 0D);
    }

    public PlasmaPoint3D yIntercept() {
        return this.pointAt(Axis.Y, 0D);
    }

    public PlasmaPoint3D zIntercept() {
        return this.pointAt(Axis.Z, 0D);
    }

    /**
     * Drops the coordinate missing from the plane, with the same mapping as PlasmaPoint3D.cast. It
     * throws through PlasmaLine2D when A and B differ only in the dropped coordinate, as for a
     * line parallel to that axis.
     */
    public PlasmaLine2D project(AxisPlane plane) {
        PlasmaPoint2D resA;
        PlasmaPoint2D resB;
        switch (plane) {
            case XY:
                resA = new PlasmaPoint2D(this.getA().getX(), this.getA().getY());
                resB = new PlasmaPoint2D(this.getB().getX(), this.getB().getY());
                break;
            case XZ:
                resA = new PlasmaPoint2D(this.getA().getX(), this.getA().getZ());
                resB = new PlasmaPoint2D(this.getB().getX(), this.getB().getZ());
                break;
            case YZ:
                resA = new PlasmaPoint2D(this.getA().getY(), this.getA().getZ());
                resB = new PlasmaPoint2D(this.getB().getY(), this.getB().getZ());
                break;
            default:
                throw new IllegalArgumentException("Unrecognized AxisPlane '" + plane.name() + "'");
        }
        return new PlasmaLine2D(resA, resB);
    }

    /**
     * Builds a new projection on each call rather than returning the cached field.
     */
    public TripleLineProjection toProjection() {
        return new TripleLineProjection(this);
    }

    public PlasmaPoint3D slope() {
        return PlasmaMathUtil.FormulaBank.slope(this.getA(), this.getB());
    }

    public double distance(PlasmaPoint3D a, PlasmaPoint3D b) {
        // Both points must pass contains(), an exact collinearity test, before any distance is
        // returned.
        if(this.contains(a) && this.contains(b)) {
            return PlasmaMathUtil.FormulaBank.distance(a, b);
        } else {
            throw new IllegalArgumentException("Either " + a.humanReadable() + " or " + b.humanReadable() + " is not on the line.");
        }
    }

    /**
     * Same membership check as distance(a, b), but returns the squared value.
     */
    public double distanceSquared(PlasmaPoint3D a, PlasmaPoint3D b) {
        if(this.contains(a) && this.contains(b)) {
            return PlasmaMathUtil.FormulaBank.distanceSquared(a, b);
        } else {
            throw new IllegalArgumentException("Either " + a.humanReadable() + " or " + b.humanReadable() + " is not on the line.");
        }
    }

    public double distanceSquared() {
        return PlasmaMathUtil.FormulaBank.distanceSquared(this.getA(), this.getB());
    }

    public double distance() {
        return PlasmaMathUtil.FormulaBank.distance(this.getA(), this.getB());
    }

    /**
     * Goes through the main constructor, so the equality check runs and the copy gets its own
     * projection.
     */
    public PlasmaLine3D clone() {
        return new PlasmaLine3D(this.getA().clone(), this.getB().clone());
    }

    public boolean contains(PlasmaPoint3D other) {
        // Collinear when every component of the cross product of A - B and A - other is zero.
        PlasmaPoint3D s = this.slope();
        PlasmaPoint3D o = PlasmaMathUtil.FormulaBank.slope(this.getA(), other);
        // E.g. directions (1,2,3) and (2,4,6) give 1*4==2*2, 1*6==3*2 and 2*6==3*4, so the point
        // counts as on the line.
        return s.getX() * o.getY() == s.getY() * o.getX() && s.getX() * o.getZ() == s.getZ() * o.getX() && s.getY() * o.getZ() == s.getZ() * o.getY();
    }

    public PlasmaPoint3D getA() {
        return this.a;
    }

    public PlasmaPoint3D getB() {
        return this.b;
    }

}
