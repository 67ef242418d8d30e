/*
 * Holds an x, y and z triple used both as a 3D point and as a direction. It offers component-wise
 * arithmetic that returns new instances, projection onto a coordinate plane, a finiteness check
 * and conversion to a JavaFX Point3D. The coordinates are set only in the constructor, so an
 * instance never changes. PlasmaLine3D steps along its slope with add and multiply.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import javafx.geometry.Point3D;

@Convertible
public class PlasmaPoint3D extends PlasmaObject {
    /**
     * Serialized at indices 0 to 2, which the ConversionConstructor matches to its x, y and z
     * parameters.
     */
    @Convert(index = 0)
    private double x;
    @Convert(index = 1)
    private double y;
    @Convert(index = 2)
    private double z;

    @ConversionConstructor(indices = {
            @Index(fieldIndex = 0, parameterIndex = 0),
            @Index(fieldIndex = 1, parameterIndex = 1),
            @Index(fieldIndex = 2, parameterIndex = 2)
    })
    public PlasmaPoint3D(double xIn, double yIn, double zIn) {
        this.x = xIn;
        this.y = yIn;
        this.z = zIn;
    }

    /**
     * False if any coordinate is NaN or infinite, as a line lookup on an axis the line doesn't
     * move along returns.
     */
    public boolean exists() {
        return Double.isFinite(this.x) && Double.isFinite(this.y) && Double.isFinite(this.z);
    }

    /**
     * Keeps the plane's two coordinates in axis order, e.g. (1, 2, 3) cast to XZ gives (1, 3).
     */
    public PlasmaPoint2D cast(AxisPlane plane) {
        switch (plane) {
            case XY:
                return new PlasmaPoint2D(this.getX(), this.getY());
            case XZ:
                return new PlasmaPoint2D(this.getX(), this.getZ());
            case YZ:
                return new PlasmaPoint2D(this.getY(), this.getZ());
            default:
                throw new IllegalArgumentException("Unrecognized AxisPlane '" + plane.name() + "'");
        }
    }

    /**
     * Reads the fields directly, giving e.g. "(1.0, 2.0, 3.0)".
     */
    public String humanReadable() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }

    /**
     * Component-wise; PlasmaLine3D.pointAt passes (t, t, t) here to scale a slope by t, e.g. (0,
     * 0, 2) times (2, 2, 2) is (0, 0, 4).
     */
    public PlasmaPoint3D multiply(PlasmaPoint3D v) {
        return new PlasmaPoint3D(this.getX()*v.getX(), this.getY()*v.getY(), this.getZ()*v.getZ());
    }

    public PlasmaPoint3D add(PlasmaPoint3D v) {
        return new PlasmaPoint3D(this.getX()+v.getX(), this.getY()+v.getY(), this.getZ()+v.getZ());
    }

    public PlasmaPoint3D subtract(PlasmaPoint3D v) {
        return new PlasmaPoint3D(this.getX()-v.getX(), this.getY()-v.getY(), this.getZ()-v.getZ());
    }

    /**
     * Component-wise; a zero component in v gives an infinite or NaN coordinate instead of an
     * exception.
     */
    public PlasmaPoint3D divide(PlasmaPoint3D v) {
        return new PlasmaPoint3D(this.getX()/v.getX(), this.getY()/v.getY(), this.getZ()/v.getZ());
    }

    /**
     * Converts to javafx.geometry.Point3D, so the JavaFX library must be present at run time.
     */
    public Point3D toPoint() {
        return new Point3D(this.getX(), this.getY(), this.getZ());
    }

    /**
     * Returns a new instance with the same coordinates.
     */
    public PlasmaPoint3D clone() {
        return new PlasmaPoint3D(this.getX(), this.getY(), this.getZ());
    }

    /**
     * Exact == on every coordinate with a strict class match, so NaN coordinates never compare
     * equal and 0.0 equals -0.0.
     */
    public boolean equals(Object other) {
        return other != null && this.getClass() == other.getClass() && ((PlasmaPoint3D) other).getX() == this.getX() && ((PlasmaPoint3D) other).getY() == this.getY() && ((PlasmaPoint3D) other).getZ() == this.getZ();
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }
    
}
