/*
 * An arc from start to end around a center, turning clockwise or counterclockwise. It becomes an
 * AWT shape through PlasmaMathUtil.drawDirectionalArc after each of its points passes the caller's
 * transformer.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.matrix.Matrix;

import java.awt.Shape;
import java.util.function.Function;

public class PlasmaArc extends PlasmaObject implements PlasmaShape {
    private PlasmaPoint2D start;
    private PlasmaPoint2D end;
    private PlasmaPoint2D center;
    private boolean clockwise;

    public PlasmaArc(PlasmaPoint2D start, PlasmaPoint2D end, PlasmaPoint2D center, boolean clockwise) {
        this.start = start;
        this.end = end;
        this.center = center;
        this.clockwise = clockwise;
    }

    /**
     * Takes the first candidate from possibleCenters whose determinant of (start - center, end -
     * center) fits the direction: negative for clockwise, positive otherwise. Example: center
     * (0,0), start (1,0) and end (0,1) give 1*1 - 0*0 = 1, which fits counterclockwise. If no
     * candidate fits, for instance when the determinant is zero, the first candidate is used.
     */
    public PlasmaArc(PlasmaPoint2D start, PlasmaPoint2D end, double radius, boolean clockwise) {
        this.clockwise = clockwise;
        PlasmaPoint2D[] centers = PlasmaMathUtil.possibleCenters(start, end, radius);
        for(PlasmaPoint2D center : centers) {
            PlasmaPoint2D u = start.subtract(center);
            PlasmaPoint2D v = end.subtract(center);
            Matrix k = new Matrix(new double[][]{{u.getX(), u.getY()}, {v.getX(), v.getY()}});
            double det = k.determinant();
            if(det < 0 && clockwise) {
                this.start = start;
                this.end = end;
                this.center = center;
                return;
            } else if(det > 0 && !clockwise) {
                this.start = start;
                this.end = end;
                this.center = center;
                return;
            }
        }
        this.start = start;
        this.end = end;
        this.center = centers[0];
    }

    @Override
    public Shape toShape(Function<PlasmaPoint2D, PlasmaPoint2D> transformer) {
        // All three points are transformed, so the center moves together with the endpoints.
        return PlasmaMathUtil.drawDirectionalArc(transformer.apply(this.start), transformer.apply(this.end), transformer.apply(this.center), this.clockwise);
    }

    @Override
    public PlasmaShapeAnimator animator() {
        // The outline animator flattens this curve into short line steps.
        return PlasmaShapeAnimator.outline(this);
    }
}
