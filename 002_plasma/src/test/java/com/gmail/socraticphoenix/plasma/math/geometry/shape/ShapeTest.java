/*
 * Checks PlasmaShape values as AWT shapes, the dashed line, the outline animator and
 * GraphingCanvas rendering. The starts helper counts the separate pieces of a path and shows where
 * each begins. Together with bounds and pixel reads, these counts pin down geometry that is not
 * otherwise visible.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.shape;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.geometry.graphics.GraphingCanvas;
import org.junit.jupiter.api.Test;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShapeTest {

    private static PlasmaPoint2D p(double x, double y) {
        return new PlasmaPoint2D(x, y);
    }

    /**
     * Collects the coordinates of each SEG_MOVETO, so the list size is the number of path pieces
     * and entries [0] and [1] give each start; a fresh array per segment is needed because
     * currentSegment overwrites the array it is given.
     */
    private static List<double[]> starts(Shape shape) {
        List<double[]> starts = new ArrayList<>();
        for (PathIterator iterator = shape.getPathIterator(null); !iterator.isDone(); iterator.next()) {
            double[] coords = new double[6];
            if (iterator.currentSegment(coords) == PathIterator.SEG_MOVETO) {
                starts.add(coords);
            }
        }
        return starts;
    }

    @Test
    void shapesBecomeAwtShapes() {
        // Corners (0, 0) and (2, 3) give a 2 by 3 box.
        assertEquals(new Rectangle2D.Double(0, 0, 2, 3), PlasmaShape.rectangle(p(0, 0), p(2, 3)).toShape().getBounds2D());
        Shape ellipse = PlasmaShape.ellipse(p(0, 0), p(2, 4)).toShape();
        // The ellipse fills the box (0, 0) to (2, 4): its centre (1, 2) is inside and the box
        // corner near (0.1, 0.1) is not.
        assertTrue(ellipse.contains(1, 2) && !ellipse.contains(0.1, 0.1));
        // The mapping function doubles every vertex, so the 4 by 4 triangle's bounds become 8 by
        // 8.
        Shape triangle = PlasmaShape.triangle(p(0, 0), p(4, 0), p(0, 4)).toShape(point -> point.multiply(p(2, 2)));
        assertEquals(new Rectangle2D.Double(0, 0, 8, 8), triangle.getBounds2D());
        // Each side starts its own piece, so there are three starts.
        assertEquals(3, starts(triangle).size());
        assertEquals(4, PlasmaShape.line(p(0, 0), p(3, 4)).toShape().getBounds2D().getMaxY());
        Arc2D arc = (Arc2D) PlasmaShape.arc(p(1, 0), p(0, 1), 1, true).toShape();
        // A unit arc from (1, 0) to (0, 1) sweeps a quarter turn, 90 degrees, about a centre at x
        // = 1.
        assertEquals(1, arc.getCenterX(), 1e-9);
        assertEquals(90, arc.getAngleExtent(), 1e-9);
    }

    @Test
    void dashedLineAlternatesUnitDashes() {
        // a 10 unit chord drawn from its far end gives six unit dashes
        Shape dashed = PlasmaShape.dashedLine(p(6, 8), p(0, 0)).toShape();
        List<double[]> starts = starts(dashed);
        assertEquals(6, starts.size());
        // Start index 2 lies 6 units from (6, 8): (6, 8) - 0.6 * (6, 8) = (2.4, 3.2).
        assertEquals(2.4, starts.get(2)[0], 1e-9);
        assertEquals(3.2, starts.get(2)[1], 1e-9);
        assertEquals(new Rectangle2D.Double(0, 0, 6, 8), dashed.getBounds2D());
        // A 5 unit vertical chord gives four dash starts.
        Shape vertical = PlasmaShape.dashedLine(p(0, 5), p(0, 0)).toShape();
        assertEquals(4, starts(vertical).size());
        assertEquals(new Rectangle2D.Double(0, 0, 0, 5), vertical.getBounds2D());
        // A line going downward still reaches y = -5 in its bounds.
        assertEquals(-5, PlasmaShape.dashedLine(p(0, 0), p(5, -5)).toShape().getBounds2D().getMinY(), 1e-9);
    }

    @Test
    void animatorDrawsTheOutlineAPixelPerFrame() {
        PlasmaShape square = PlasmaShape.rectangle(p(0, 0), p(2, 2));
        PlasmaShapeAnimator animator = square.animator();
        // in scales shape space up to pixels and out scales pixel steps back, so the 2 by 2 square
        // becomes a 20 by 20, 80 pixel outline.
        Function<PlasmaPoint2D, PlasmaPoint2D> in = point -> point.multiply(p(10, 10));
        Function<PlasmaPoint2D, PlasmaPoint2D> out = point -> point.divide(p(10, 10));
        List<Pair<PlasmaShape, Boolean>> frames = new ArrayList<>();
        do {
            // Each frame returns a partial shape with a flag; the loop stops once the flag is
            // true, and the 1000 cap ends it if the flag never comes.
            frames.add(animator.nextFrame(in, out));
        } while (!frames.get(frames.size() - 1).getB() && frames.size() < 1000);
        // an 80 pixel outline, three steps in the first frame and one more in each after it
        assertEquals(78, frames.size());
        for (int i = 0; i < 77; i++) {
            assertEquals(i + 3, starts(frames.get(i).getA().toShape()).size());
        }
        // Frame 27 has 30 steps: 20 along the bottom and 10 up the side, which is 2 by 1 after
        // dividing by 10.
        assertEquals(new Rectangle2D.Double(0, 0, 2, 1), frames.get(27).getA().toShape().getBounds2D());
        // The last frame hands back the original shape object itself.
        assertSame(square, frames.get(77).getA());
    }

    @Test
    void canvasRendersToAnImage() {
        // CENTRAL_CENTER puts the origin at pixel 100 with 20 pixels per unit here.
        GraphingCanvas canvas = new GraphingCanvas(GraphingCanvas.FormatType.CENTRAL_CENTER, 20, 1);
        canvas.addShape(PlasmaShape.rectangle(p(0, 0), p(3, 2)));
        canvas.render(PlasmaShape.line(p(-2, -2), p(5, 5)));
        // 100 + 1 * 20 = 120 on both axes.
        assertEquals(p(120, 120), canvas.transformPlasma(p(1, 1)));
        canvas.setSize(canvas.getPreferredSize());
        BufferedImage image = canvas.toImage();
        assertEquals(200, image.getWidth());
        // y is flipped: the box (0, 0)-(3, 2) spans pixels 100-160 across and rows 100 up to 60
        assertEquals(0, image.getRGB(160, 90) & 0xFFFFFF);
        // Row 60 is y = 2, the top edge.
        assertEquals(0, image.getRGB(135, 60) & 0xFFFFFF);
        // (2.5, 2.5) on the rendered line maps to pixel 150 and row 100 - 50 = 50.
        assertEquals(0, image.getRGB(150, 50) & 0xFFFFFF);
        // Inside the box, away from its edges, the background stays white.
        assertEquals(0xFFFFFF, image.getRGB(145, 70) & 0xFFFFFF);
        // This pixel, on neither the box edges nor the line, is light grey instead of white.
        assertEquals(0xC0C0C0, image.getRGB(130, 80) & 0xFFFFFF);
        GraphingCanvas animated = new GraphingCanvas(GraphingCanvas.FormatType.CENTRAL_CENTER, 20, 1, true, 60000);
        animated.render(PlasmaShape.line(p(0, 0), p(3, 3)));
        animated.setSize(animated.getPreferredSize());
        // Before any frame is stepped, the animated line has not reached this pixel.
        assertEquals(0xFFFFFF, animated.toImage().getRGB(150, 10) & 0xFFFFFF);
        // Steps frames until nextFrame returns true, at most 1000 times.
        for (int i = 0; i < 1000 && !animated.nextFrame(); i++) { }
        assertEquals(0, animated.toImage().getRGB(150, 10) & 0xFFFFFF);
    }

}
