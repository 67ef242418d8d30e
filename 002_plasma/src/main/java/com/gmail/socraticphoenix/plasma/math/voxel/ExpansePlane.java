/*
 * Extends an expanse over negative coordinates by holding four Expanse quadrants, each addressed
 * only with non-negative coordinates. Every coordinate call picks a quadrant from the signs of x
 * and y, with index 2*(x<0?0:1) + (y<0?0:1), and forwards the absolute values. For example, (-3,
 * 2) goes to quadrant 1 as (3, 2). Zero counts as non-negative. Traversals visit the quadrants in
 * index order. informedTraverse maps positions back by the quadrant's sign pair.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;
import com.gmail.socraticphoenix.plasma.math.matrix.Dimension;

import java.util.Optional;
import java.util.function.Consumer;

@Serializable
public class ExpansePlane<T> extends Expanse<T> {
    /**
     * Sign pair per quadrant index, matching the selection formula: index 1 is x negative, y
     * non-negative, hence (-1, 1).
     */
    public static final PlasmaPoint2D[] REVERSE_HASHES = new PlasmaPoint2D[] {new PlasmaPoint2D(-1.0, -1.0), new PlasmaPoint2D(-1.0, 1.0), new PlasmaPoint2D(1.0, -1.0), new PlasmaPoint2D(1.0, 1.0)};

    @Serialize(name = "quadrants") private Expanse<T>[] expanses;
    @Serialize(name = "type") private Class<T> type;

    @SerializationConstructor
    private ExpansePlane() {

    }

    public ExpansePlane(Class<T> type) {
        this.type = type;
        this.expanses = new Expanse[4];
        for (int i = 0; i < this.expanses.length; i++) {
            // Every quadrant is a separate Expanse of the same element type.
            this.expanses[i] = new Expanse<>(type);
        }
    }

    @Override
    public Class<T> getType() {
        return this.type;
    }

    @Override
    public boolean containsIndex(int x, int y) {
        return this.expanses[2 * (x < 0 ? 0 : 1) + (y < 0 ? 0 : 1)].containsIndex(x < 0 ? -x : x, y < 0 ? -y : y);
    }

    @Override
    public boolean hasValueAt(int x, int y) {
        return this.expanses[2 * (x < 0 ? 0 : 1) + (y < 0 ? 0 : 1)].hasValueAt(x < 0 ? -x : x, y < 0 ? -y : y);
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all four quadrants report empty.
        for (Expanse e : this.expanses) {
            if (!e.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Dimension getDimensions() {
        // Each axis spans the widest quadrant below 0 plus the widest at or above it.
        int[] rows = new int[2], columns = new int[2];
        for (int i = 0; i < this.expanses.length; i++) {
            // Only getRows is read, so each quadrant is treated as square. Example: sides 2, 4, 8,
            // 1 give rows 4+8 and columns 8+4, so the result is 12x12.
            int side = this.expanses[i].getDimensions().getRows();
            rows[i / 2] = Math.max(rows[i / 2], side);
            columns[i % 2] = Math.max(columns[i % 2], side);
        }
        return new Dimension(rows[0] + rows[1], columns[0] + columns[1]);
    }

    @Override
    public void informedTraverse(Consumer<Pair<T, PlasmaPoint2D>> action) {
        for (int i = 0; i < this.expanses.length; i++) {
            Expanse<T> expanse = this.expanses[i];
            PlasmaPoint2D point2D = REVERSE_HASHES[i];
            // point2D is fixed per quadrant, so each quadrant-local position is scaled by that
            // quadrant's signs before reaching action.
            expanse.informedTraverse(pair -> action.accept(Pair.of(pair.getA(), point2D.multiply(pair.getB()))));
        }
    }

    @Override
    public void parallelTraverse(Consumer<T> action) {
        for (Expanse e : this.expanses) {
            e.parallelTraverse(action);
        }
    }

    @Override
    public void traverse(Consumer<T> action) {
        for (Expanse e : this.expanses) {
            e.traverse(action);
        }
    }

    @Override
    public void expandTo(int x, int y) {
        this.expanses[2 * (x < 0 ? 0 : 1) + (y < 0 ? 0 : 1)].expandTo(x < 0 ? -x : x, y < 0 ? -y : y);
    }

    @Override
    public void set(int x, int y, T value) {
        this.expanses[2 * (x < 0 ? 0 : 1) + (y < 0 ? 0 : 1)].set(x < 0 ? -x : x, y < 0 ? -y : y, value);
    }

    @Override
    public T rawGet(int x, int y) {
        return this.expanses[2 * (x < 0 ? 0 : 1) + (y < 0 ? 0 : 1)].rawGet(x < 0 ? -x : x, y < 0 ? -y : y);
    }

    @Override
    public Optional<T> get(int x, int y) {
        // An empty Optional means the cell held null.
        return Optional.ofNullable(this.rawGet(x, y));
    }


}
