/*
 * Holds an x and y pair used both as a 2D point and as a direction or ratio. It offers
 * component-wise arithmetic that returns new instances, reflection, a finiteness check and
 * conversion to a java.awt Point2D.Double. The coordinates are set only in the constructor, so an
 * instance never changes after it is created.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.awt.geom.Point2D;

@Convertible
public class PlasmaPoint2D extends PlasmaObject {
    /**
     * Serialized at indices 0 and 1, which the ConversionConstructor matches to its x and y
     * parameters.
     */
    @Convert(index = 0)
    private double x;
    @Convert(index = 1)
    private double y;

    @ConversionConstructor(indices = {
            @Index(fieldIndex = 0, parameterIndex = 0),
            @Index(fieldIndex = 1, parameterIndex = 1)
    })
    public PlasmaPoint2D(double xIn, double yIn) {
        this.x = xIn;
        this.y = yIn;
    }

    /**
     * False for any NaN or infinite coordinate, which the divisions in PlasmaLine2D.pointAt can
     * produce.
     */
    public boolean exists() {
        return Double.isFinite(this.x) && Double.isFinite(this.y);
    }

    public PlasmaPoint2D reflect(Axis a) {
        switch (a) {
            // E.g. (3, 4) reflected on X gives (3, -4), and on Y gives (-3, 4).
            case X:
                return new PlasmaPoint2D(this.getX(), -this.getY());
            case Y:
                return new PlasmaPoint2D(-this.getX(), this.getY());
            // Z has no 2D mirror, so it and any other value return this same instance, not a copy.
            case Z:
            default:
                return this;
        }
    }

    public PlasmaPoint2D clone() {
        return new PlasmaPoint2D(this.getX(), this.getY());
    }

    public Point2D.Double toPoint() {
        return new Point2D.Double(this.getX(), this.getY());
    }

    /**
     * Component-wise, not a dot product: (2, 3) times (4, 5) is (8, 15).
     */
    public PlasmaPoint2D multiply(PlasmaPoint2D v) {
        return new PlasmaPoint2D(this.getX()*v.getX(), this.getY()*v.getY());
    }

    public PlasmaPoint2D subtract(PlasmaPoint2D v) {
        return new PlasmaPoint2D(this.getX()-v.getX(), this.getY()-v.getY());
    }

    public PlasmaPoint2D add(PlasmaPoint2D v) {
        return new PlasmaPoint2D(this.getX()+v.getX(), this.getY()+v.getY());
    }

    /**
     * Component-wise; a zero component in v gives an infinite or NaN coordinate instead of an
     * exception.
     */
    public PlasmaPoint2D divide(PlasmaPoint2D v) {
        return new PlasmaPoint2D(this.getX()/v.getX(), this.getY()/v.getY());
    }

    /**
     * Rise over run of a direction stored as (run, rise), e.g. (2, 6) gives 3.0; an x of 0 gives
     * an infinite value, or NaN when y is also 0.
     */
    public double toSlope() {
        return this.getY()/this.getX();
    }

    /**
     * Exact == on each coordinate, so NaN never equals itself and 0.0 equals -0.0; the classes
     * must match exactly, so a subclass instance is never equal.
     */
    public boolean equals(Object other) {
        return other != null && other.getClass() == this.getClass() && ((PlasmaPoint2D) other).getX() == this.getX() && ((PlasmaPoint2D) other).getY() == this.getY();
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    /**
     * Reads the fields directly, giving e.g. "(1.0, 2.0)".
     */
    public String humanReadable() {
        return "(" + this.x + ", " + this.y + ")";
    }
    
}
