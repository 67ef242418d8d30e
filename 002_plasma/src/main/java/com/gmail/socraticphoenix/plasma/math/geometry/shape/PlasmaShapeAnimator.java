package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@FunctionalInterface
public interface PlasmaShapeAnimator {

    /**
     * Returns the next frame's shape and a flag, given a transform into pixels and one back out.
     */
    Pair<PlasmaShape, Boolean> nextFrame(Function<PlasmaPoint2D, PlasmaPoint2D> transformer, Function<PlasmaPoint2D, PlasmaPoint2D> reverseTransformer);

    /**
     * Walks the shape's outline in pixels, one more step of at most one pixel each frame, and maps
     * the steps back to shape coordinates; once the walk reaches the end the frame is the shape
     * itself, flagged true. PlasmaLinePath needs three segments, so the first frame has three steps.
     */
    static PlasmaShapeAnimator outline(PlasmaShape shape) {
        int[] frame = {2};
        return (transformer, reverseTransformer) -> {
            frame[0]++;
            List<PlasmaLineSegment> steps = new ArrayList<>();
            double[] coords = new double[6];
            PlasmaPoint2D start = null;
            PlasmaPoint2D at = null;
            for (PathIterator iterator = shape.toShape(transformer).getPathIterator(null, 0.5); !iterator.isDone(); iterator.next()) {
                int type = iterator.currentSegment(coords);
                PlasmaPoint2D to = type == PathIterator.SEG_CLOSE ? start : new PlasmaPoint2D(coords[0], coords[1]);
                if (type == PathIterator.SEG_MOVETO) {
                    start = to;
                } else {
                    // Unit steps toward the segment's end as dashedLine takes them, the last one
                    // going straight to it.
                    double length = PlasmaMathUtil.FormulaBank.distance(at, to);
                    PlasmaPoint2D slope = to.subtract(at).divide(new PlasmaPoint2D(length, length));
                    PlasmaPoint2D track = at;
                    for (double d = 1; d - 1 < length; d++) {
                        if (steps.size() == frame[0]) {
                            return Pair.of(new PlasmaLinePath(steps.toArray(new PlasmaLineSegment[0])), false);
                        }
                        PlasmaPoint2D next = d < length ? track.add(slope) : to;
                        steps.add(new PlasmaLineSegment(reverseTransformer.apply(track), reverseTransformer.apply(next)));
                        track = next;
                    }
                }
                at = to;
            }
            return Pair.of(shape, true);
        };
    }

}
