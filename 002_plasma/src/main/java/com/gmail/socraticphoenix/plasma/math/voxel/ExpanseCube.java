/*
 * Stores values of one type in three dimensions as an octree of ExpanseCubeNode objects over
 * non-negative integer coordinates, and grows by wrapping the root when a coordinate is too large.
 * pows lists, from the root down, the width each level's children cover. Each level divides x, y
 * and z by that width to get a 0 or 1 per axis, then passes the remainders down. set creates the
 * missing children on its path and clears their empty flags. traverse and informedTraverse skip
 * empty nodes and rebuild positions from the same pows.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;
import com.gmail.socraticphoenix.plasma.math.matrix.Dimension;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public class ExpanseCube<T> extends PlasmaObject {
    /**
     * Keeps the side pows[0] * 2 within int: 29 expansions reach 2^30, just above this limit.
     */
    public static final int MAX_INDEX = Integer.MAX_VALUE / 2;
    public static final int MIN_INDEX = 0;

    @Serialize(name = "node")
    private ExpanseCubeNode node;
    @Serialize(name = "expands")
    private int expands;
    /**
     * Lists widths root first down to 1, with one more entry than expands.
     */
    @Serialize(name = "pows")
    private int[] pows;
    @Serialize(name = "type")
    private Class<T> type;

    @SerializationConstructor
    protected ExpanseCube() {

    }

    public ExpanseCube(Class<T> type) {
        this.node = new ExpanseCubeNode<>(type);
        this.expands = 0;
        this.type = type;
        this.pows = new int[]{1};

        // Eleven expansions make the side 4096 on every axis, with pows {2048, ..., 1} before any
        // value is stored.
        this.checkExpanse(4095, 4095, 4095);
    }

    public Class<T> getType() {
        return type;
    }

    /**
     * Only two sides are reported, both equal to the cube's side on every axis.
     */
    public Dimension getDimensions() {
        return new Dimension(pows[0] * 2, pows[0] * 2);
    }

    public void informedTraverse(Consumer<Pair<T, PlasmaPoint3D>> action) {
        // Root children are offset by pows[0]; deeper calls read the following pows entries.
        int powIndex = 0;
        if (this.node.isEmpty()) {
            return;
        }

        if (this.node.getType() == ExpanseCubeNode.class) {
            this.node.informedForEach((Consumer<Pair>) pair -> {
                int pow = this.pows[powIndex];
                // The child's local corner from REVERSE_HASHES, scaled by pow, is its absolute
                // lowest corner, e.g. (0, 1, 1) at 2048 gives (0, 2048, 2048).
                int ax = (int) (pow * ((PlasmaPoint3D) pair.getB()).getX());
                int ay = (int) (pow * ((PlasmaPoint3D) pair.getB()).getY());
                int az = (int) (pow * ((PlasmaPoint3D) pair.getB()).getZ());

                this.informedTraverse(action, ((ExpanseCubeNode) pair.getA()), ax, ay, az, powIndex + 1);
            });
        } else {
            this.node.informedForEach(action);
        }
    }

    private void informedTraverse(Consumer<Pair<T, PlasmaPoint3D>> action, ExpanseCubeNode node, int x, int y, int z, int powIndex) {
        if (node.isEmpty()) {
            return;
        }

        if (node.getType() == ExpanseCubeNode.class) {
            // All children of this node share one level, so pow is read once for all of them.
            int pow = this.pows[powIndex];
            node.informedForEach((Consumer<Pair>) pair -> {
                int ax = (int) (x + pow * ((PlasmaPoint3D) pair.getB()).getX());
                int ay = (int) (y + pow * ((PlasmaPoint3D) pair.getB()).getY());
                int az = (int) (z + pow * ((PlasmaPoint3D) pair.getB()).getZ());

                this.informedTraverse(action, ((ExpanseCubeNode) pair.getA()), ax, ay, az, powIndex + 1);
            });
        } else {
            node.informedForEach(p -> {
                Pair<T, PlasmaPoint3D> pair = (Pair) p;
                T t = pair.getA();
                // Leaf corners are single cells and are added to the offset without scaling.
                int ax = (int) (x + pair.getB().getX());
                int ay = (int) (y + pair.getB().getY());
                int az = (int) (z + pair.getB().getZ());

                action.accept(Pair.of(t, new PlasmaPoint3D(ax, ay, az)));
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

    private void traverse(Consumer<T> action, ExpanseCubeNode node) {
        // An empty flag prunes the whole subtree, so values are only reached below nodes that set
        // has marked non-empty.
        if (node.isEmpty()) {
            return;
        }

        if (node.getType() == ExpanseCubeNode.class) {
            node.forEach(e -> this.traverse(action, (ExpanseCubeNode) e));
        } else {
            node.forEach(action);
        }
    }

    public Optional<T> get(int x, int y, int z) {
        return Optional.ofNullable(this.rawGet(x, y, z));
    }

    public T rawGet(int x, int y, int z) {
        // Even a read grows the tree for a coordinate beyond the side, and it throws for negatives
        // or values above MAX_INDEX.
        this.checkExpanse(x, y, z);

        ExpanseCubeNode node = this.node;
        for (int pow : this.pows) {
            // Inside the tree each quotient is 0 or 1; with pows {4, 2, 1} and z = 6 the levels
            // pick 1, 1 and 0.
            int x2 = (x) / pow;
            int y2 = (y) / pow;
            int z2 = (z) / pow;

            // An absent child ends the lookup with null and creates no nodes.
            if (!node.hasValueAt(x2, y2, z2)) {
                return null;
            }

            if (node.getType() != ExpanseCubeNode.class) {
                return ((T) node.get(x2, y2, z2));
            } else {
                x -= pow * x2;
                y -= pow * y2;
                z -= pow * z2;

                node = ((ExpanseCubeNode) node.get(x2, y2, z2));
            }
        }

        return null;
    }

    public void set(int x, int y, int z, T value) {
        Objects.requireNonNull(value);

        this.checkExpanse(x, y, z);

        // i counts the inner levels still below this node; when fillArray gets 1, the children it
        // creates are leaves of the element type.
        int i = this.expands;
        ExpanseCubeNode node = this.node;

        for (int pow : this.pows) {
            int x2 = x / pow;
            int y2 = y / pow;
            int z2 = z / pow;

            if (node.getType() == ExpanseCubeNode.class) {
                if (!node.hasValueAt(x2, y2, z2)) {
                    // Every null slot of this node is filled, not only the one on the path, so
                    // siblings get empty nodes too.
                    node.fillArray(i);
                }

                i--;
                x -= pow * x2;
                y -= pow * y2;
                z -= pow * z2;
                // Clearing the flag on each inner node of the path keeps traversals from pruning
                // the branch that now holds the value.
                node.setEmpty(false);
                node = ((ExpanseCubeNode) node.get(x2, y2, z2));
            } else {
                node.set(x2, y2, z2, value);
            }
        }
    }

    public boolean isEmpty() {
        return this.node.isEmpty();
    }

    public boolean hasValueAt(int x, int y, int z) {
        ExpanseCubeNode node = this.node;

        for (int pow : this.pows) {
            // Nothing below an empty node holds a value, so the walk stops there.
            if (node.isEmpty()) {
                return false;
            }

            // This path does not grow the tree: a coordinate past the side gives a quotient of 2
            // or more at the root, and the node's range check returns false.
            int x2 = x / pow;
            int y2 = y / pow;
            int z2 = z / pow;

            if (node.getType() != ExpanseCubeNode.class) {
                return node.hasValueAt(x2, y2, z2);
            }

            if (!node.hasValueAt(x2, y2, z2)) {
                return false;
            } else {
                x -= pow * x2;
                y -= pow * y2;
                z -= pow * z2;
            }

            node = ((ExpanseCubeNode) node.get(x2, y2, z2));
        }

        return false;
    }

    public boolean containsIndex(int x, int y, int z) {
        // The side is twice the root children's width, for all three axes.
        int b = this.pows[0] * 2;
        return x >= 0 && y >= 0 && z >= 0 && x < b && y < b && z < b;
    }

    // Wraps the root in a new parent node until the index fits, recording each level's size
    private void checkExpanse(int x, int y, int z) {
        this.checkBounds(x, y, z);
        while (!this.containsIndex(x, y, z)) {
            this.node = this.node.expand();
            this.expands++;

            int[] pows = new int[this.pows.length + 1];
            // Math.pow returns a double; powers of two up to 2^29 convert to int exactly.
            pows[0] = (int) Math.pow(2, this.expands);
            System.arraycopy(this.pows, 0, pows, 1, this.pows.length);
            this.pows = pows;
        }
    }

    /**
     * Checks each axis against 0 and MAX_INDEX and names the first coordinate that fails.
     */
    public void checkBounds(int x, int y, int z) {
        if (x < MIN_INDEX || x > MAX_INDEX) {
            throw new IndexOutOfBoundsException("Expanse index out of max bounds: " + x + (x < MIN_INDEX ? " < " + MIN_INDEX : " > " + MAX_INDEX));
        }

        if (y < MIN_INDEX || y > MAX_INDEX) {
            throw new IndexOutOfBoundsException("Expanse index out of max bounds: " + y + (y < MIN_INDEX ? " < " + MIN_INDEX : " > " + MAX_INDEX));
        }

        if (z < MIN_INDEX || z > MAX_INDEX) {
            throw new IndexOutOfBoundsException("Expanse index out of max bounds: " + z + (z < MIN_INDEX ? " < " + MIN_INDEX : " > " + MAX_INDEX));
        }
    }

}
