/*
 * Axis-aligned box between two opposite corners. A point is inside only when each of x, y and z
 * lies strictly between the corners' values, so faces, edges and corners are outside.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;

@Convertible
public class Boundary3D extends PlasmaObject implements Boundary<PlasmaPoint3D> {
    @Convert(index = 0)
    private PlasmaPoint3D a;
    @Convert(index = 1)
    private PlasmaPoint3D b;

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
    public Boundary3D(PlasmaPoint3D a, PlasmaPoint3D b) {
        this.a = a.clone();
        this.b = b.clone();
    }

    /**
     * Builds both corner points from raw coordinates and passes them to the point constructor.
     */
    public Boundary3D(double x1, double y1, double z1, double x2, double y2, double z2) {
        this(new PlasmaPoint3D(x1, y1, z1), new PlasmaPoint3D(x2, y2, z2));
    }

    @Override
    public boolean contains(PlasmaPoint3D point3D) {
        double yVal = point3D.getY();
        double xVal = point3D.getX();
        double zVal = point3D.getZ();
        // Corner order may differ on each axis: a=(0,5,0) and b=(2,0,2) still contain (1,1,1),
        // because y passes through the second branch.
        return (a.getY() < yVal && yVal < b.getY() || a.getY() > yVal && yVal > b.getY()) && (a.getX() < xVal && xVal < b.getX() || a.getX() > xVal && xVal > b.getX()) && (a.getZ() < zVal && zVal < b.getZ() || a.getZ() > zVal && zVal > b.getZ());
    }

    /**
     * Wraps the coordinates in a new point, so the result matches the point overload.
     */
    public boolean contains(double x, double y, double z) {
        return this.contains(new PlasmaPoint3D(x, y, z));
    }

}
