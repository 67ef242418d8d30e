/*
 * Answers 3D point lookups for a line by chaining lookups on its three 2D shadows in the XY, XZ
 * and YZ planes. The constructor projects the given line once and caches the results. pointAt
 * fixes one coordinate, solves a second from one projection and feeds it into another projection
 * for the third. Only the original line carries @Convert, so after deserialization the constructor
 * derives the projections again.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

@Convertible
public class TripleLineProjection extends PlasmaObject {
    @Convert(index = 0)
    private PlasmaLine3D original;
    /**
     * Each projection keeps its plane's coordinates in axis order, so in yzProjection the 2D x is
     * the 3D y and the 2D y is the 3D z.
     */
    private PlasmaLine2D xyProjection;
    private PlasmaLine2D xzProjection;
    private PlasmaLine2D yzProjection;

    @ConversionConstructor(indices = @Index(fieldIndex = 0, parameterIndex = 0))
    public TripleLineProjection(PlasmaLine3D line3D) {
        // Kept as given: points never change, and a clone would build a new line, whose
        // constructor builds a projection again, without end.
        this.original = line3D;
        this.xyProjection = this.original.project(AxisPlane.XY);
        this.xzProjection = this.original.project(AxisPlane.XZ);
        this.yzProjection = this.original.project(AxisPlane.YZ);
    }

    /**
     * A zero or infinite gradient in a projection that a lookup uses makes the divisions in
     * PlasmaLine2D.pointAt give non-finite coordinates, which exists() on the result reports.
     */
    public PlasmaPoint3D pointAt(Axis axis, double value) {
        double resX;
        double resY;
        double resZ;
        // For the line through (0,0,0) and (1,2,3), pointAt(X, 2) takes y = 4 from xy (gradient
        // 2), then z = 6 from yz at y = 4 (gradient 1.5), giving (2, 4, 6).
        switch (axis) {
            case X:
                resX = value;
                resY = this.xyProjection.pointAt(Axis.X, resX).getY();
                // The 2D x of yzProjection is the 3D y, so the lookup is by Axis.X with resY.
                resZ = this.yzProjection.pointAt(Axis.X, resY).getY();
                break;
            case Y:
                resY = value;
                resX = this.xyProjection.pointAt(Axis.Y, resY).getX();
                resZ = this.xzProjection.pointAt(Axis.X, resX).getY();
                break;
            case Z:
                resZ = value;
                // In xzProjection and yzProjection the 2D y is the 3D z, so both lookups use
                // Axis.Y and read back the 2D x.
                resX = this.xzProjection.pointAt(Axis.Y, resZ).getX();
                resY = this.yzProjection.pointAt(Axis.Y, resZ).getX();
                break;
            default:
                throw new IllegalArgumentException("Unrecognized Axis '" + axis.name() + "'");
        }
        return new PlasmaPoint3D(resX, resY, resZ);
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
     * As in PlasmaLine3D, each intercept is the point where the named coordinate is 0.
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
    
}
