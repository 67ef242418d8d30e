/*
 * Is one octree node: eight slots in a 2 by 2 by 2 block, each holding either a child node or a
 * leaf value. Slot i stores position (x, y, z) at i = x * 4 + y * 2 + z, and REVERSE_HASHES maps i
 * back. type says which kind a node holds, expandedType carries the leaf element type down the
 * tree, and empty caches whether any value exists below. expand adds a level above, and fillArray
 * creates children below.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint3D;

import java.lang.reflect.Array;
import java.util.function.Consumer;

@Serializable
public class ExpanseCubeNode<T> extends PlasmaObject {

    /**
     * Eight slots, one per corner of a 2 by 2 by 2 block.
     */
    public static final int EXPANSE_CUBE_DIVISOR = 8;
    /**
     * Entry i is the corner whose slot index is i, e.g. index 5 = 4 + 1 gives (1, 0, 1).
     */
    public static final PlasmaPoint3D[] REVERSE_HASHES = {
            new PlasmaPoint3D(0, 0, 0),
            new PlasmaPoint3D(0, 0, 1),
            new PlasmaPoint3D(0, 1, 0),
            new PlasmaPoint3D(0, 1, 1),
            new PlasmaPoint3D(1, 0, 0),
            new PlasmaPoint3D(1, 0, 1),
            new PlasmaPoint3D(1, 1, 0),
            new PlasmaPoint3D(1, 1, 1)
    };

    @Serialize(name = "v")
    private T[] values;
    @Serialize(name = "e")
    private boolean empty;
    @Serialize(name = "t")
    private Class<T> type;
    /**
     * The leaf element type; expand and fillArray pass it on unchanged, so every node of one tree
     * carries the same value.
     */
    @Serialize(name = "et")
    private Class expandedType;

    @SerializationConstructor
    private ExpanseCubeNode() {

    }

    public ExpanseCubeNode(Class<T> type) {
        this.values = (T[]) Array.newInstance(type, EXPANSE_CUBE_DIVISOR);
        this.type = type;
        this.expandedType = type;
        this.reCalculateEmpty();
    }

    public ExpanseCubeNode(Class<T> type, Class expandedType) {
        this.values = (T[]) Array.newInstance(type, EXPANSE_CUBE_DIVISOR);
        this.type = type;
        this.expandedType = expandedType;
        this.reCalculateEmpty();
    }

    public Class<T> getType() {
        return type;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void reCalculateEmpty() {
        this.empty = this.calculateEmpty();
    }

    public ExpanseCubeNode<ExpanseCubeNode> expand() {
        ExpanseCubeNode<ExpanseCubeNode> node = new ExpanseCubeNode<>(ExpanseCubeNode.class, this.expandedType);
        node.set(0, 0, 0, this);
        // set always clears the flag, so it is reset here to match the wrapped child's real state.
        node.setEmpty(this.empty);
        return node;
    }

    public void fillArray(int depth) {
        // Only inner nodes create children; on a leaf this does nothing.
        if (this.type != ExpanseCubeNode.class) {
            return;
        }

        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] == null) {
                // At depth 1 the new children are leaves of expandedType; otherwise they are inner
                // nodes of this.type, which here is ExpanseCubeNode.class.
                this.values[i] = (T) new ExpanseCubeNode<>(depth == 1 ? this.expandedType : this.type, this.expandedType);
            }
        }
    }

    private boolean calculateEmpty() {
        if (this.type == ExpanseCubeNode.class) {
            for (T e : this.values) {
                if (e != null) {
                    ExpanseCubeNode node = ((ExpanseCubeNode) e);
                    // Refreshing each child first makes the result reflect the whole subtree, at a
                    // cost that grows with its size.
                    node.reCalculateEmpty();
                    if (node.isEmpty()) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }

            return true;
        } else {
            // A leaf is empty exactly when none of its eight slots holds a value.
            return !(this.hasValueAt(0) || this.hasValueAt(1) || this.hasValueAt(2) || this.hasValueAt(3) || this.hasValueAt(4) || this.hasValueAt(5) || this.hasValueAt(6) || this.hasValueAt(7));
        }
    }

    public void set(int i, T value) {
        this.values[i] = value;
        this.empty = false;
    }

    public void informedForEach(Consumer<Pair<T, PlasmaPoint3D>> action) {
        for (int i = 0; i < this.values.length; i++) {
            T t = this.values[i];
            if (t != null) {
                // Callers get a clone of the corner rather than the shared table entry.
                action.accept(Pair.of(t, REVERSE_HASHES[i].clone()));
            }
        }
    }

    public void forEach(Consumer<T> consumer) {
        for (T t : this.values) {
            if (t != null) {
                consumer.accept(t);
            }
        }
    }

    void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public T get(int i) {
        return this.values[i];
    }

    public T get(int x, int y, int z) {
        if (x < 0 || y < 0 || z < 0 || x >= 2 || y >= 2 || z >= 2) {
            throw new IndexOutOfBoundsException(x + ", " + y + ", " + z);
        }

        // Index layout example: (1, 1, 0) maps to 4 + 2 + 0 = 6.
        return this.values[x * 4 + y * 2 + z];
    }

    public void set(int x, int y, int z, T value) {
        this.values[x * 4 + y * 2 + z] = value;
        this.empty = false;
    }

    public boolean containsIndex(int x, int y, int z) {
        return !(x < 0 || y < 0 || z < 0 || x >= 2 || y >= 2 || z >= 2);
    }

    public boolean containsIndex(int i) {
        return !(i >= EXPANSE_CUBE_DIVISOR || i < 0);
    }

    public boolean hasValueAt(int x, int y, int z) {
        // b may be out of range here, but the && stops before values[b] is read when any axis is
        // outside 0 and 1.
        int b = x * 4 + y * 2 + z;
        return !(x < 0 || y < 0 || z < 0 || x >= 2 || y >= 2 || z >= 2) && this.values[b] != null;
    }

    public boolean hasValueAt(int i) {
        return !(i >= EXPANSE_CUBE_DIVISOR || i < 0) && this.values[i] != null;
    }

}
