/*
 * Keeps a grid of doubles together with its Dimension and a cached determinant. Both constructors
 * derive the dimension and then call calculateDeterminant, so the cache is filled from the start.
 * setElementAt writes straight into the grid and leaves the cache alone, so callers must call
 * calculateDeterminant again after edits. Only the element grid is serialized, and loading goes
 * through the array constructor, which rebuilds the dimension and the determinant. Arithmetic is
 * handed to PlasmaMathUtil.
 */
package com.gmail.socraticphoenix.plasma.math.matrix;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

@Serializable
public class Matrix extends PlasmaObject {
    private Dimension dimension;
    /**
     * Holds the cofactor-expansion result, or NaN for a non-square matrix; determinant() returns
     * it without recomputing.
     */
    private double determinant;
    @Serialize(name = "elements") private double[][] elements;

    public Matrix(Dimension dimension) {
        this.dimension = dimension;
        // Each row is allocated separately and filled with Java's default 0.0, so a new square
        // matrix of size one or more starts with determinant 0.
        this.elements = new double[dimension.getRows()][];
        for (int i = 0; i < this.dimension.getRows(); i++) {
            this.elements[i] = new double[this.dimension.getColumns()];
        }
        this.calculateDeterminant();
    }

    @SerializationConstructor(mappings = {@Mapping(fieldName = "elements", parameterIndex = 0)})
    public Matrix(double[][] elements) {
        int rows = elements.length;
        // A value of -1 means that no row has been seen yet; any later row whose length differs
        // from the first raises the exception, so {{1, 2}, {3}} is rejected.
        int columns = -1;
        for (double[] col : elements) {
            if(columns != col.length && columns != -1) {
                throw new IllegalArgumentException("All arrays within 'elements' must have the same size");
            }
            columns = col.length;
        }

        this.dimension = new Dimension(rows, columns);
        // The caller's array is kept rather than copied, so later writes to it change this matrix
        // without updating the cached determinant.
        this.elements = elements;

        this.calculateDeterminant();
    }

    // Laplace (cofactor) expansion along the first row
    private static double determinant(double[][] matrix, int n) {
        double det = 0;
        if(n == 1) {
            det = matrix[0][0];
        } else if(n == 2) {
            det = (matrix[0][0] * matrix[1][1]) - (matrix[1][0] * matrix[0][1]);
        } else {
            det = 0;

            for(int expandColumn = 0; expandColumn < n; ++expandColumn) {
                // Each column of the first row gets a fresh (n-1) x (n-1) minor built from rows 1
                // to n-1 without that column, so the work grows factorially with n.
                double[][] minor = new double[n - 1][];

                for(int row = 0; row < n - 1; row++) {
                    minor[row] = new double[n - 1];
                }

                for(int i = 1; i < n; ++i) {
                    int minorColumn = 0;

                    for(int j = 0; j < n; ++j) {
                        if(j != expandColumn) {
                            minor[i - 1][minorColumn] = matrix[i][j];
                            ++minorColumn;
                        }
                    }
                }

                // The sign (-1)^(expandColumn + 2) equals (-1)^expandColumn, giving +, -, + across
                // a 3 x 3 matrix. For [[1,2,3],[4,5,6],[7,8,10]] the minors have determinants 2,
                // -2 and -3, so the sum is 1*2 - 2*(-2) + 3*(-3) = -3.
                det = det + Math.pow(-1.0D, 1.0D + (double) expandColumn + 1.0D) * matrix[0][expandColumn] * determinant(minor, n - 1);
            }
        }

        return det;
    }

    public void setElementAt(Position position, double value) {
        this.setElementAt(position.getRow(), position.getColumn(), value);
    }

    public void setElementAt(int row, int column, double value) {
        this.elements[row][column] = value;
    }

    public Matrix multiply(double k) {
        return PlasmaMathUtil.multiply(this, k);
    }

    public Dimension dimension() {
        return this.dimension;
    }

    public double elementAt(int row, int column) {
        return this.elements[row][column];
    }

    public Matrix multiply(Matrix matrix) {
        return PlasmaMathUtil.multiply(this, matrix);
    }

    public double[] elementsInRow(int row) {
        double[] result = new double[this.elements[row].length];

        for (int i = 0; i < this.elements[row].length; i++) {
            result[i] = this.elements[row][i];
        }

        return result;
    }

    public double[] elementsInColumn(int column) {
        double[] result = new double[this.elements.length];

        for (int row = 0; row < this.elements.length; row++) {
            double element = this.elements[row][column];
            result[row] = element;
        }

        return result;
    }

    public Matrix add(Matrix matrix) {
        return PlasmaMathUtil.add(this, matrix);
    }

    public Matrix subtract(Matrix matrix) {
        return PlasmaMathUtil.subtract(this, matrix);
    }

    public double elementAt(Position position) {
        return this.elementAt(position.getRow(), position.getColumn());
    }

    public boolean contains(Position position) {
        return this.contains(position.getRow(), position.getColumn());
    }

    public boolean contains(int row, int column) {
        return this.dimension.contains(row, column);
    }

    public boolean contains(int row, int column, double value) {
        // The bounds check runs first, so an index outside the dimension returns false instead of
        // throwing.
        return this.contains(row, column) && this.elementAt(row, column) == value;
    }

    public boolean contains(double value) {
        for (double[] element : this.elements) {
            for (double anElement : element) {
                // Uses exact ==, so a NaN value is never found and 0.0 matches -0.0.
                if (value == anElement) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSquare() {
        return this.dimension.isSquare();
    }

    public double order() {
        return this.dimension.getOrder();
    }

    public double determinant() {
        return this.determinant;
    }

    public void calculateDeterminant() {
        if (this.isSquare()) {
            // The cast happens only in the square branch, where order() is a whole number and
            // never NaN.
            this.determinant = determinant(this.elements, (int) this.order());
        } else {
            this.determinant = Double.NaN;
        }
    }

}
