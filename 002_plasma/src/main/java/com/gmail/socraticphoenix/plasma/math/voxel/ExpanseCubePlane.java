/*
 * Covers all integer coordinates, including negative ones, by splitting space into eight octants,
 * each backed by its own ExpanseCube. Each call picks an octant from the signs of x, y and z, then
 * works on the absolute coordinates in that cube. Traversal goes over the octants in index order
 * and restores signs with REVERSE_HASHES. Fields inherited from ExpanseCube stay unset here, so
 * the overridden methods never touch them.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;
import com.gmail.socraticphoenix.plasma.math.matrix.Dimension;

import java.util.Optional;
import java.util.function.Consumer;

@Serializable
public class ExpanseCubePlane<T> extends ExpanseCube<T> {
    /**
     * Entry i gives the sign per axis for octant i, using the same bit layout as the octant index
     * (4 for x, 2 for y, 1 for z, with 0 meaning negative), e.g. index 3 gives (-1, 1, 1).
     */
    public static final PlasmaPoint3D[] REVERSE_HASHES = {
            new PlasmaPoint3D(-1, -1, -1),
            new PlasmaPoint3D(-1, -1, 1),
            new PlasmaPoint3D(-1, 1, -1),
            new PlasmaPoint3D(-1, 1, 1),
            new PlasmaPoint3D(1, -1, -1),
            new PlasmaPoint3D(1, -1, 1),
            new PlasmaPoint3D(1, 1, -1),
            new PlasmaPoint3D(1, 1, 1)
    };

    @Serialize(name = "quadrants")
    private ExpanseCube<T>[] expanses;
    @Serialize(name = "type")
    private Class<T> type;

    @SerializationConstructor
    private ExpanseCubePlane() {

    }

    @SuppressWarnings("unchecked")
    public ExpanseCubePlane(Class<T> type) {
        // Every octant builds its own 4096-wide cube, so a new plane already holds eight grown
        // trees.
        this.expanses = new ExpanseCube[8];
        this.type = type;
        for (int i = 0; i < this.expanses.length; i++) {
            this.expanses[i] = new ExpanseCube<>(type);
        }
    }

    @Override
    public Class<T> getType() {
        return this.type;
    }

    // Each octant is chosen by the signs of x, y and z and indexed by the absolute coordinates
    @Override
    public boolean containsIndex(int x, int y, int z) {
        return this.expanses[4 * (x < 0 ? 0 : 1) + 2 * (y < 0 ? 0 : 1) + (z < 0 ? 0 : 1)].containsIndex(x < 0 ? -x : x, y < 0 ? -y : y, z < 0 ? -z : z);
    }

    @Override
    public boolean hasValueAt(int x, int y, int z) {
        return this.expanses[4 * (x < 0 ? 0 : 1) + 2 * (y < 0 ? 0 : 1) + (z < 0 ? 0 : 1)].hasValueAt(x < 0 ? -x : x, y < 0 ? -y : y, z < 0 ? -z : z);
    }

    @Override
    public boolean isEmpty() {
        for (ExpanseCube e : this.expanses) {
            if (!e.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void set(int x, int y, int z, T value) {
        // Zero counts as non-negative: (-3, 2, 0) goes to octant 2 + 1 = 3 at local (3, 2, 0), and
        // negative octants never use local coordinate 0.
        this.expanses[4 * (x < 0 ? 0 : 1) + 2 * (y < 0 ? 0 : 1) + (z < 0 ? 0 : 1)].set(x < 0 ? -x : x, y < 0 ? -y : y, z < 0 ? -z : z, value);
    }

    @Override
    public T rawGet(int x, int y, int z) {
        return this.expanses[4 * (x < 0 ? 0 : 1) + 2 * (y < 0 ? 0 : 1) + (z < 0 ? 0 : 1)].rawGet(x < 0 ? -x : x, y < 0 ? -y : y, z < 0 ? -z : z);
    }

    @Override
    public Optional<T> get(int x, int y, int z) {
        return Optional.ofNullable(this.rawGet(x, y, z));
    }

    @Override
    public Dimension getDimensions() {
        // Each reported axis (x, y) spans the widest octant below 0 plus the widest at or above it.
        int[] rows = new int[2], columns = new int[2];
        for (int i = 0; i < this.expanses.length; i++) {
            // Every octant cube reports equal rows and columns, so one side value serves both
            // axes.
            int side = this.expanses[i].getDimensions().getRows();
            rows[i / 4] = Math.max(rows[i / 4], side);
            columns[i / 2 % 2] = Math.max(columns[i / 2 % 2], side);
        }
        // With all octants at the default 4096 width, this gives 8192 by 8192.
        return new Dimension(rows[0] + rows[1], columns[0] + columns[1]);
    }

    @Override
    public void informedTraverse(Consumer<Pair<T, PlasmaPoint3D>> action) {
        for (int i = 0; i < this.expanses.length; i++) {
            ExpanseCube<T> e = this.expanses[i];
            PlasmaPoint3D q = REVERSE_HASHES[i];
            e.informedTraverse(pair -> {
                // The local point is combined with the octant's sign point through multiply before
                // being passed on.
                action.accept(Pair.of(pair.getA(), q.multiply(pair.getB())));
            });
        }
    }

    @Override
    public void traverse(Consumer<T> action) {
        for (ExpanseCube e : this.expanses) {
            e.traverse(action);
        }
    }

    @Override
    public void parallelTraverse(Consumer<T> action) {
        // Octants are visited one after another, each through its own parallelTraverse.
        for (ExpanseCube e : this.expanses) {
            e.parallelTraverse(action);
        }
    }

}
