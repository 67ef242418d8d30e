/*
 * Stores a matrix size as int row and column counts, which Matrix uses for bound checks,
 * squareness and order. Conversion field 0 maps to rows and field 1 maps to columns through the
 * constructor.
 */
package com.gmail.socraticphoenix.plasma.math.matrix;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

@Convertible
public class Dimension extends PlasmaObject {

    @Convert(index = 0) private int rows;
    @Convert(index = 1) private int columns;

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
    public Dimension(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public String humanReadable() {
        return this.rows + " x " + this.columns;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRows() {
        return this.rows;
    }

    public boolean contains(int row, int column) {
        return column < this.columns && column >= 0 && row < this.rows && row >= 0;
    }

    public boolean isSquare() {
        return this.columns == this.rows;
    }

    /**
     * Returns a double so that a non-square size can report NaN; a 3 x 3 size gives 3.0, which
     * Matrix casts back to int.
     */
    public double getOrder() {
        return this.isSquare() ? this.columns : Double.NaN;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another Dimension with the same rows and columns, so 2 x 3 differs from 3
        // x 2.
        return o instanceof Dimension && ((Dimension) o).getColumns() == this.columns && ((Dimension) o).getRows() == this.rows;
    }

}
