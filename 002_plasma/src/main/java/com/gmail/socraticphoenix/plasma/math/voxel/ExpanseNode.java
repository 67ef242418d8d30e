/*
 * Holds a 2x2 block of four slots of type T, reached either by flat index 0–3 or by (x, y) mapped
 * to x*2+y. Nodes nest to build a quadtree. A node whose type is ExpanseNode.class holds child
 * nodes, expand() wraps a node as slot (0,0) of a new parent, and fillArray creates any missing
 * children. The empty flag is cached: writes clear it, and reCalculateEmpty recomputes it,
 * recursing into children and refreshing their flags too. expandedType carries the leaf element
 * type through every level, so the bottom layer can be rebuilt.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.geometry.PlasmaPoint2D;

import java.lang.reflect.Array;
import java.util.function.Consumer;

@Serializable
public class ExpanseNode<T> extends PlasmaObject {
    public static final int EXPANSE_DIVISOR = 4;
    /**
     * Maps a flat index back to its (x, y) cell under i = x*2+y, so index 2 gives (1, 0).
     */
    public static final PlasmaPoint2D[] REVERSE_HASHES = new PlasmaPoint2D[] {new PlasmaPoint2D(0.0, 0.0), new PlasmaPoint2D(0.0, 1.0), new PlasmaPoint2D(1.0, 0.0), new PlasmaPoint2D(1.0, 1.0)};
    @Serialize(name = "v") private T[] values;
    @Serialize(name = "e") private boolean empty;
    @Serialize(name = "t") private Class<T> type;
    /**
     * The leaf element type. It equals type for a leaf node and is passed unchanged to every
     * parent made by expand and every child made by fillArray.
     */
    @Serialize(name = "et") private Class expandedType;

    @SerializationConstructor
    private ExpanseNode() {

    }

    public ExpanseNode(Class<T> type) {
        // Array.newInstance gives the array the runtime component type, which a plain generic
        // array cannot have; the cast is unchecked.
        this.values = (T[]) Array.newInstance(type, EXPANSE_DIVISOR);
        this.type = type;
        this.expandedType = type;
        // All slots are null here, so a new node always starts empty.
        this.reCalculateEmpty();
    }

    private ExpanseNode(Class<T> type, Class expandedType) {
        this.values = (T[]) Array.newInstance(type, EXPANSE_DIVISOR);
        this.type = type;
        this.expandedType = expandedType;
        this.reCalculateEmpty();
    }

    public Class<T> getType() {
        return this.type;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    public void reCalculateEmpty() {
        this.empty = this.calculateEmpty();
    }

    private boolean calculateEmpty() {
        // For an inner node, null children count as empty. Each child checked is refreshed first,
        // but the loop returns at the first non-empty child, so later children keep their old
        // cached flags.
        if (this.type == ExpanseNode.class) {
            for (T value : this.values) {
                if (value != null) {
                    ExpanseNode node = (ExpanseNode) value;
                    node.reCalculateEmpty();
                    if (!node.isEmpty()) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            // For a leaf, the node is empty only when all four slots are null.
            return !this.hasValueAt(0) && !this.hasValueAt(1) && !this.hasValueAt(2) && !this.hasValueAt(3);
        }
    }

    void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void informedForEach(Consumer<Pair<T, PlasmaPoint2D>> action) {
        for (int i = 0; i < this.values.length; i++) {
            T t = this.values[i];
            if (t != null) {
                // Each pair gets a clone of the table entry rather than the shared instance.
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

    /**
     * Any write, even of null, clears the empty flag; only reCalculateEmpty can set it back.
     * Out-of-range i throws ArrayIndexOutOfBoundsException from the array.
     */
    public void set(int i, T value) {
        this.values[i] = value;
        this.empty = false;
    }

    public T get(int i) {
        return this.values[i];
    }

    /**
     * set() marks the new parent non-empty, so setEmpty must run after it to copy this node's real
     * flag.
     */
    public ExpanseNode<ExpanseNode> expand() {
        ExpanseNode<ExpanseNode> node = new ExpanseNode<>(ExpanseNode.class, this.expandedType);
        node.set(0, 0, this);
        node.setEmpty(this.empty);
        return node;
    }

    /**
     * Only fills null slots of an inner node and does not recurse into them. At depth 1 the new
     * children are leaves of expandedType, otherwise inner nodes. The empty flag is left
     * unchanged.
     */
    public void fillArray(int depth) {
        if (this.type != ExpanseNode.class) {
            return;
        } else {
            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i] == null) {
                    this.values[i] = (T) new ExpanseNode<>(depth == 1 ? this.expandedType : this.type, this.expandedType);
                }
            }
        }
    }

    public void set(int x, int y, T value) {
        if (!this.containsIndex(x, y)) {
            throw new IndexOutOfBoundsException(x + ", " + y);
        } else {
            // For example, (1, 0) lands at index 2 and (0, 1) at index 1.
            this.values[(x * 2 + y)] = value;
            this.empty = false;
        }
    }

    public T get(int x, int y) {
        if (x < 0 || y < 0 || x >= 2 || y >= 2) {
            throw new IndexOutOfBoundsException(x + ", " + y);
        }
        return this.values[(x * 2 + y)];
    }

    public boolean containsIndex(int x, int y) {
        return x >= 0 && y >= 0 && x < 2 && y < 2;
    }

    public boolean hasValueAt(int x, int y) {
        return this.hasValueAt(x * 2 + y);
    }

    public boolean containsIndex(int i) {
        return i < EXPANSE_DIVISOR && i >= 0;
    }

    /**
     * Unlike get, an out-of-range index returns false instead of throwing.
     */
    public boolean hasValueAt(int i) {
        return i < EXPANSE_DIVISOR && i >= 0 && this.values[i] != null;
    }

}
