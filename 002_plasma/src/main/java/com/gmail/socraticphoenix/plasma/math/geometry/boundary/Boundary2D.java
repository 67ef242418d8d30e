/*
 * Axis-aligned rectangle between two opposite corners, tested with strict bounds, so points on an
 * edge are outside.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

@Convertible
public class Boundary2D extends PlasmaObject implements Boundary<PlasmaPoint2D> {
    @Convert(index = 0)
    private PlasmaPoint2D a;
    @Convert(index = 1)
    private PlasmaPoint2D b;

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
    public Boundary2D(PlasmaPoint2D a, PlasmaPoint2D b) {
        this.a = a.clone();
        this.b = b.clone();
    }

    @Override
    public boolean contains(PlasmaPoint2D point2D) {
        double yVal = point2D.getY();
        double xVal = point2D.getX();
        // Each axis passes if the value lies strictly between the two corner values, in either
        // order, so corner order does not matter. Example: a=(0,0) and b=(4,2) give true for (1,1)
        // but false for (0,1) and (1,2). Corners that share an x or a y contain nothing.
        return (a.getY() < yVal && yVal < b.getY() || a.getY() > yVal && yVal > b.getY()) && (a.getX() < xVal && xVal < b.getX() || a.getX() > xVal && xVal > b.getX());
    }

}
