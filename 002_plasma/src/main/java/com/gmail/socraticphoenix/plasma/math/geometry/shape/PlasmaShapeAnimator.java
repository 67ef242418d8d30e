package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.util.function.Function;

@FunctionalInterface
public interface PlasmaShapeAnimator {

    /**
     * Returns the next frame's shape and a flag, given a transform into pixels and one back out.
     */
    Pair<PlasmaShape, Boolean> nextFrame(Function<PlasmaPoint2D, PlasmaPoint2D> transformer, Function<PlasmaPoint2D, PlasmaPoint2D> reverseTransformer);

}
