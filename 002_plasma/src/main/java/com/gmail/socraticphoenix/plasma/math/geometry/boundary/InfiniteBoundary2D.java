/*
 * Unbounded 2D region: contains returns true for every point without reading it, null included.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

@Convertible
public class InfiniteBoundary2D extends PlasmaObject implements Boundary<PlasmaPoint2D> {

    @ConversionConstructor
    public InfiniteBoundary2D() {

    }

    @Override
    public boolean contains(PlasmaPoint2D point) {
        // As a HeightBoundary base it places no limit, so only the height test filters points.
        return true;
    }

}
