/*
 * Unbounded 3D region: contains returns true for every point without reading it, null included.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.boundary;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;

@Convertible
public class InfiniteBoundary3D extends PlasmaObject implements Boundary<PlasmaPoint3D> {

    @ConversionConstructor
    public InfiniteBoundary3D() {

    }

    @Override
    public boolean contains(PlasmaPoint3D point) {
        // The class holds no state, so every instance gives the same answer.
        return true;
    }

}
