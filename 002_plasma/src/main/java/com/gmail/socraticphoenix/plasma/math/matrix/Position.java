/*
 * Holds a row and a column that cannot change after construction, since both fields are private
 * and have no setters.
 */
package com.gmail.socraticphoenix.plasma.math.matrix;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

public class Position extends PlasmaObject {
    private int row;
    private int column;

    public Position(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return this.row;
    }

    public int getColumn() {
        return this.column;
    }

}
