/*
 * Swing panel that draws PlasmaShape objects over a pixel grid. It maps shape coordinates to
 * pixels through scale, gridScale and center, and flips y so that it grows upward. Shapes join the
 * list through addShape, addShapes or render, and each addition reruns reformat, which measures
 * the transformed shapes to set the preferred size. When animation is on, each added shape also
 * gets an animator, whose current partial frame is painted in the shape's place. A Swing Timer
 * calls nextFrame until every animator reports its whole shape, and toImage renders the same
 * painting into a BufferedImage.
 */
package com.gmail.socraticphoenix.plasma.math.geometry.graphics;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.geometry.shape.PlasmaShape;
import com.gmail.socraticphoenix.plasma.math.geometry.shape.PlasmaShapeAnimator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;

public class GraphingCanvas extends JPanel {
    private static final long serialVersionUID = -3934462037252113537L;
    /**
     * Shape units per grid cell: one shape unit covers gridScale/scale pixels in scale().
     */
    private double scale;
    /**
     * Pixel spacing of the grid lines, which is also the pixel factor and fixed offset used in
     * scale().
     */
    private double gridScale;
    /**
     * Shape coordinates, counted from 1, of the drawn origin; transformPlasma maps (0,0) to
     * scale(center - 1) on each axis, which is where drawGrid puts the axes.
     */
    private PlasmaPoint2D center;
    private List<PlasmaShape> shapes;
    /**
     * Chooses how reformat sizes the panel; NONE leaves the preferred size untouched.
     */
    private FormatType type;
    /**
     * Fixed at construction; decides whether paintComponent draws the animators' frames or the
     * shapes themselves.
     */
    private boolean animate;
    private long animationInc;
    /**
     * Each animator mapped to its latest frame; nextFrame replaces the values in place while the
     * keys stay fixed.
     */
    private Map<PlasmaShapeAnimator, PlasmaShape> animators;
    /**
     * Calls nextFrame every animationIncrement milliseconds; animate starts it, and nextFrame
     * stops it once every frame is complete.
     */
    private Timer timer;

    public GraphingCanvas(FormatType type, double gridScale, double scale, boolean animate, long animationIncrement) {
        this.type = type;
        this.gridScale = gridScale;
        this.scale = scale;
        this.shapes = new ArrayList<>();
        this.setBackground(Color.WHITE);
        // The default origin sits at scale(4) pixels on each axis, which is pixel 50 with
        // gridScale 10 and scale 1; QUADRANT_1_ONLY moves it on the next reformat.
        this.center = new PlasmaPoint2D(5, 5);
        this.animate = animate;
        this.animationInc = animationIncrement;
        this.animators = new HashMap<>();
        // The int cast truncates the increment; the timer is built even when animation is off, but
        // only animate starts it.
        this.timer = new Timer((int) animationIncrement, event -> this.nextFrame());
        this.reformat();
    }

    public void setGridScale(double gridScale) {
        this.gridScale = gridScale;
    }

    public BufferedImage toImage() {
        // A canvas never laid out has no size yet, so it takes the preferred size reformat() set.
        if(this.getWidth() == 0 || this.getHeight() == 0) {
            this.setSize(this.getPreferredSize());
        }
        // printAll paints through the same paintComponent path, so the image gets the same y flip,
        // grid and shapes.
        BufferedImage image = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        this.printAll(g);
        g.dispose();
        return image;
    }

    /**
     * Static canvas: animation is off, so the timer never starts.
     */
    public GraphingCanvas(FormatType type, double gridScale, double scale) {
        this(type, gridScale, scale, false, 0);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics;
        // Flips y and shifts by the height so that pixel y grows upward from the bottom edge; the
        // grid and the shapes both share this frame.
        g.scale(1, -1);
        g.translate(0, -this.getHeight());

        // Measures again on each paint, so the preferred size follows the current shapes and
        // center.
        this.reformat();

        g.setColor(Color.LIGHT_GRAY);
        this.drawGrid(graphics);
        g.setColor(Color.BLACK);
        // An animating canvas draws each animator's current frame in place of its shape.
        (this.animate ? this.animators.values() : this.shapes).forEach(shape -> {
            g.draw(shape.toShape(this::transformPlasma));
        });
    }

    /**
     * Sets the preferred size from the transformed shapes' bounds. The bounds start at 0, so the
     * pixel origin is always included, and a negative minimum adds its absolute value to the size.
     * Example: shapes spanning pixels 50 to 150 in x give a width of 150; with no shapes the size
     * is 0 by 0.
     */
    public void reformat() {
        double maxY = 0;
        double minY = 0;
        double maxX = 0;
        double minX = 0;

        for(PlasmaShape pshape : this.shapes) {
            Shape shape = pshape.toShape(this::transformPlasma);
            maxX = Math.max(maxX, shape.getBounds2D().getMaxX());
            maxY = Math.max(maxY, shape.getBounds2D().getMaxY());
            minX = Math.min(minX, shape.getBounds2D().getMinX());
            minY = Math.min(minY, shape.getBounds2D().getMinY());
        }

        maxX = PlasmaMathUtil.absoluteValue(maxX);
        maxY = PlasmaMathUtil.absoluteValue(maxY);
        minX = PlasmaMathUtil.absoluteValue(minX);
        minY = PlasmaMathUtil.absoluteValue(minY);

        // NONE has no case here and keeps the previous preferred size.
        switch(this.type) {
            case CENTRAL_CENTER:
                this.setPreferredSize(new Dimension((int) (maxX + minX), (int) (maxY + minY)));
                break;
            case QUADRANT_1_ONLY:
                this.setPreferredSize(new Dimension((int) (maxX + minX), (int) (maxY + minY)));
                // The size above was measured with the center that was in force before this call.
                this.setCenter(new PlasmaPoint2D(2, 2));
                break;
        }
    }

    public void clearQueue() {
        this.shapes.clear();
        this.animators.clear();
    }

    public void addShapes(PlasmaShape... shapes) {
        this.addShapes(PlasmaListUtil.buildList(shapes));
    }

    /**
     * Each shape gets its animator in list order, then the size is measured once for the whole
     * batch.
     */
    public void addShapes(List<PlasmaShape> shapes) {
        this.shapes.addAll(shapes);
        shapes.forEach(this::animate);
        this.reformat();
    }

    public void addShape(PlasmaShape shape) {
        this.shapes.add(shape);
        this.animate(shape);
        this.reformat();
    }

    /**
     * On an animating canvas, queues the shape's animator with its first frame and starts the
     * timer.
     */
    private void animate(PlasmaShape shape) {
        if (this.animate) {
            PlasmaShapeAnimator animator = shape.animator();
            this.animators.put(animator, animator.nextFrame(this::transformPlasma, this::reverseTransformPlasma).getA());
            this.timer.start();
        }
    }

    /**
     * Advances every animator one frame and repaints; returns true, and stops the timer, once
     * every frame is its whole shape.
     */
    public boolean nextFrame() {
        // Starts as true, so an empty animator map reports done and stops the timer.
        boolean done = true;
        for (Map.Entry<PlasmaShapeAnimator, PlasmaShape> entry : this.animators.entrySet()) {
            Pair<PlasmaShape, Boolean> frame = entry.getKey().nextFrame(this::transformPlasma, this::reverseTransformPlasma);
            // Setting the value through the entry leaves the map's keys untouched during
            // iteration.
            entry.setValue(frame.getA());
            done &= frame.getB();
        }
        if (done) {
            this.timer.stop();
        }
        this.repaint();
        return done;
    }

    /**
     * addShapes has already reformatted; repaint asks Swing to redraw later.
     */
    public void render(PlasmaShape... shapes) {
        this.addShapes(shapes);
        this.repaint();
    }

    public void setCenter(PlasmaPoint2D center) {
        this.center = center;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public enum FormatType {
        CENTRAL_CENTER, QUADRANT_1_ONLY, NONE
    }

    /**
     * Draws grid lines every gridScale pixels up to the height and width inclusive, then the two
     * axes through the transformed origin, and leaves the color gray. gridScale must be positive
     * for either loop to advance.
     */
    private void drawGrid(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        for(double i = 0; i <= this.getHeight(); i += this.gridScale) {
            g.draw(new Line2D.Double(0, i, this.getWidth(), i));
        }
        for(double i = 0; i <= this.getWidth(); i += this.gridScale) {
            g.draw(new Line2D.Double(i, 0, i, this.getHeight()));
        }

        g.setColor(Color.BLACK);
        // With center (5,5), gridScale 10 and scale 1, scale(4) is 50, the same pixel that
        // transformPlasma gives for the origin.
        g.draw(new Line2D.Double(0, this.scale(center.getY() - 1.0), this.getWidth(), this.scale(center.getY() - 1.0)));
        g.draw(new Line2D.Double(this.scale(center.getX() - 1.0), 0, this.scale(center.getX() - 1.0), this.getHeight()));
        g.setColor(Color.GRAY);
    }

    /**
     * Maps shape coordinates to pixels as scale(x) - scale(1) + scale(cx). With gridScale 10,
     * scale 1 and center (5,5), x = 2 gives 30 - 20 + 60 = 70.
     */
    public PlasmaPoint2D transformPlasma(PlasmaPoint2D plasmaPoint2D) {
        double x = plasmaPoint2D.getX();
        double y = plasmaPoint2D.getY();

        return new PlasmaPoint2D(scale(x) - this.scale(1.0) + this.scale(center.getX()), scale(y) - this.scale(1.0) + this.scale(center.getY()));
    }

    /**
     * Inverse of transformPlasma: maps pixels back to shape coordinates.
     */
    private PlasmaPoint2D reverseTransformPlasma(PlasmaPoint2D point) {
        return new PlasmaPoint2D(this.deScale(point.getX() + this.scale(1.0) - this.scale(center.getX())), this.deScale(point.getY() + this.scale(1.0) - this.scale(center.getY())));
    }

    /**
     * Same mapping as transformPlasma, but Point.setLocation rounds each coordinate to the nearest
     * int.
     */
    public Point transform(PlasmaPoint2D plasmaPoint2D) {
        double x = plasmaPoint2D.getX();
        double y = plasmaPoint2D.getY();
        Point p = new Point();
        p.setLocation(scale(x) - this.scale(1.0) + this.scale(center.getX()), scale(y) - this.scale(1.0) + this.scale(center.getY()));
        return p;
    }

    public double scaleGridLine(double d) {
        return d * this.gridScale;
    }

    /**
     * Linear map with slope gridScale/scale and offset gridScale; deScale undoes it.
     */
    public double scale(double d) {
        return d * this.gridScale / this.scale + this.gridScale;

    }

    /**
     * Inverse of scale: deScale(scale(d)) returns d whenever gridScale and scale are nonzero.
     */
    public double deScale(double d) {
        return (d - this.gridScale) / (this.gridScale / this.scale);
    }

    public void setFormatType(FormatType type) {
        this.type = type;
    }

}
