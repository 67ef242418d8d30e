/*
 * Stores values of one type on a two-dimensional grid of non-negative integer coordinates as a
 * quadtree of ExpanseNode objects, and grows the tree upward when a larger coordinate arrives.
 * Growth wraps the root in a new parent, and pows lists, from the root down, the cell width that
 * each level's children cover. A lookup divides the coordinate by each entry in turn to pick a
 * child and keeps the remainder for the next level. checkExpanse runs before set and rawGet so
 * that pows and the tree height match the coordinate. The traversals then recurse through
 * non-empty nodes and rebuild absolute positions from the same pows.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.matrix.Dimension;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public class Expanse<T> extends PlasmaObject {
    /**
     * Half of Integer.MAX_VALUE keeps the side length pows[0] * 2 inside int: reaching 1073741823
     * takes 29 expansions, which gives pows[0] = 2^29 and a side of 2^30.
     */
    public static final int MAX_INDEX = Integer.MAX_VALUE / 2;
    public static final int MIN_INDEX = 0;
    public static final int BEGINNING_INDEX = 0;

    @Serialize(name = "node")
    private ExpanseNode node;
    @Serialize(name = "expands")
    private int expands;
    /**
     * Holds the cell width per level, root first, halving down to 1 at the leaves; its length is
     * always expands + 1.
     */
    @Serialize(name = "pows")
    private int[] pows;
    @Serialize(name = "type")
    private Class<T> type;

    @SerializationConstructor
    protected Expanse() {

    }

    public Expanse(Class<T> type) {
        this.node = new ExpanseNode(type);
        this.expands = 0;
        this.pows = new int[]{1};
        this.type = type;

        // The side is 2^(expands + 1), so covering 4095 takes 11 expansions, and a new Expanse
        // starts 4096 cells wide with pows {2048, 1024, ..., 2, 1}.
        this.checkExpanse(BEGINNING_INDEX + 4095, BEGINNING_INDEX + 4095);
    }

    public Class<T> getType() {
        return type;
    }

    public ExpanseNode getNode() {
        return node;
    }

    public int getExpands() {
        return expands;
    }

    public int calculateSize() {
        int[] count = {0};
        // The single-element array lets the lambda bump a count that a captured local variable
        // could not change.
        this.traverse(e -> count[0]++);
        return count[0];
    }

    public Dimension getDimensions() {
        return new Dimension(pows[0] * 2, pows[0] * 2);
    }

    public void informedTraverse(Consumer<Pair<T, PlasmaPoint2D>> action) {
        // At the root, child offsets use pows[0], and each recursion step moves one entry further
        // down pows.
        final int powIndex = 0;
        if (this.node.isEmpty()) {
            return;
        }

        if (this.node.getType() == ExpanseNode.class) {
            this.node.informedForEach((Consumer<Pair>) pair -> {
                int pow = this.pows[powIndex];
                // Scaling the child's local corner by pow gives its absolute lowest corner, e.g.
                // corner (1, 0) at pow 2048 gives (2048, 0).
                int ax = (int) (pow * ((PlasmaPoint2D) pair.getB()).getX());
                int ay = (int) (pow * ((PlasmaPoint2D) pair.getB()).getY());

                this.informedTraverse(action, ((ExpanseNode) pair.getA()), ax, ay, powIndex + 1);
            });
        } else {
            this.node.informedForEach(action);
        }
    }

    private void informedTraverse(Consumer<Pair<T, PlasmaPoint2D>> action, ExpanseNode node, int x, int y, int powIndex) {
        if (node.isEmpty()) {
            return;
        }

        if (node.getType() == ExpanseNode.class) {
            // pow is read once here because all children of one node sit at the same level.
            int pow = this.pows[powIndex];
            node.informedForEach((Consumer<Pair>) pair -> {
                int ax = (int) (x + pow * ((PlasmaPoint2D) pair.getB()).getX());
                int ay = (int) (y + pow * ((PlasmaPoint2D) pair.getB()).getY());
                this.informedTraverse(action, ((ExpanseNode) pair.getA()), ax, ay, powIndex + 1);
            });
        } else {
            node.informedForEach(p -> {
                Pair<T, PlasmaPoint2D> pair = (Pair) p;
                T t = pair.getA();
                // At a leaf the local point is the cell itself, so it is added to the offset
                // without scaling.
                int ax = (int) (x + pair.getB().getX());
                int ay = (int) (y + pair.getB().getY());

                action.accept(Pair.of(t, new PlasmaPoint2D(ax, ay)));
            });
        }
    }

    public void parallelTraverse(Consumer<T> action) {
        Runnable thread = () -> this.traverse(action, this.node);
        new Thread(thread).run();
    }

    public void traverse(Consumer<T> action) {
        this.traverse(action, this.node);
    }

    private void traverse(Consumer<T> action, ExpanseNode node) {
        // Empty subtrees are skipped whole, so what gets visited depends on the empty flags that
        // set maintains.
        if (node.isEmpty()) {
            return;
        }

        if (node.getType() == ExpanseNode.class) {
            node.forEach(e -> this.traverse(action, ((ExpanseNode) e)));
        } else {
            node.forEach(action);
        }
    }

    public Optional<T> get(int x, int y) {
        return Optional.ofNullable(this.rawGet(BEGINNING_INDEX + x, BEGINNING_INDEX + y));
    }

    public T rawGet(int x, int y) {
        // Reading a coordinate beyond the current side also grows the tree, and a negative
        // coordinate or one above MAX_INDEX throws IndexOutOfBoundsException.
        this.checkExpanse(BEGINNING_INDEX + x, BEGINNING_INDEX + y);

        ExpanseNode node = this.node;
        for (int pow : this.pows) {
            // For example, with pows {4, 2, 1} and x = 5 the root picks 5 / 4 = 1 and leaves 1,
            // the next level picks 1 / 2 = 0, and the leaf picks 1.
            int x2 = (x) / pow;
            int y2 = (y) / pow;

            // A missing child means nothing was stored below it, so null comes back early and no
            // nodes are created.
            if (!node.hasValueAt(x2, y2)) {
                return null;
            }

            if (node.getType() != ExpanseNode.class) {
                return ((T) node.get(x2, y2));
            } else {
                x -= pow * x2;
                y -= pow * y2;

                node = ((ExpanseNode) node.get(x2, y2));
            }
        }

        return null;
    }

    public void set(int x, int y, T value) {
        Objects.requireNonNull(value);

        this.checkExpanse(BEGINNING_INDEX + x, BEGINNING_INDEX + y);

        // i starts at expands, the number of inner levels, and drops by one on each descent;
        // fillArray receives it as the depth of the node being filled.
        int i = this.expands;
        ExpanseNode node = this.node;

        for (int pow : this.pows) {
            int x2 = x / pow;
            int y2 = y / pow;

            if (node.getType() == ExpanseNode.class) {
                if (!node.hasValueAt(x2, y2)) {
                    // Children are filled in before the descent so that node.get below yields a
                    // node to walk into.
                    node.fillArray(i);
                }

                i--;
                x -= pow * x2;
                y -= pow * y2;
                // Each inner node on the path is marked non-empty so that traverse and isEmpty do
                // not skip the new value.
                node.setEmpty(false);
                node = ((ExpanseNode) node.get(x2, y2));
            } else {
                node.set(x2, y2, value);
            }
        }
    }

    public void expandTo(int x, int y) {
        this.checkExpanse(BEGINNING_INDEX + x, BEGINNING_INDEX + y);
    }

    public boolean isEmpty() {
        return this.node.isEmpty();
    }

    /**
     * Unlike rawGet, this method never calls checkExpanse, so asking about a far coordinate does
     * not grow the tree.
     */
    public boolean hasValueAt(int x, int y) {
        ExpanseNode node = this.node;

        for (int pow : this.pows) {
            if (node.isEmpty()) {
                return false;
            }

            int x2 = x / pow;
            int y2 = y / pow;

            if (node.getType() != ExpanseNode.class) {
                return node.hasValueAt(x2, y2);
            }

            if (!node.hasValueAt(x2, y2)) {
                return false;
            } else {
                x -= pow * x2;
                y -= pow * y2;
            }

            node = ((ExpanseNode) node.get(x2, y2));
        }

        return false;
    }

    public boolean containsIndex(int x, int y) {
        // The side is twice the width that the root's children cover.
        int b = this.pows[0] * 2;
        return x >= 0 && y >= 0 && x < b && y < b;
    }

    // Wraps the root in a new parent node until the index fits, recording each level's size
    private void checkExpanse(int x, int y) {
        this.checkBounds(x, y);
        while (!this.containsIndex(x, y)) {
            this.node = this.node.expand();
            this.expands++;

            int[] pows = new int[this.pows.length + 1];
            // With expands = 3 the new entry is 8, so {4, 2, 1} becomes {8, 4, 2, 1} and the side
            // grows from 8 to 16.
            pows[0] = (int) Math.pow(2, this.expands);
            System.arraycopy(this.pows, 0, pows, 1, this.pows.length);
            this.pows = pows;
        }
    }

    private void checkBounds(int x, int y) {
        if (x < MIN_INDEX || x > MAX_INDEX) {
            throw new IndexOutOfBoundsException("Expanse index out of max bounds: " + x + (x < MIN_INDEX ? " < " + MIN_INDEX : " > " + MAX_INDEX));
        }

        if (y < MIN_INDEX || y > MAX_INDEX) {
            throw new IndexOutOfBoundsException("Expanse index out of max bounds: " + y + (y < MIN_INDEX ? " < " + MIN_INDEX : " > " + MAX_INDEX));
        }
    }

}
