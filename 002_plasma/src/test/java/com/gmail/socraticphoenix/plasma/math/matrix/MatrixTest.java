/*
 * Checks Matrix arithmetic, determinants and shape rules, plus BigDimension bounds. The
 * determinant is read as stored: it only changes after calculateDeterminant is called, not after
 * setElementAt. Expected values are worked out by cofactor expansion along the first row.
 */
package com.gmail.socraticphoenix.plasma.math.matrix;

import org.junit.jupiter.api.Test;

import java.math.BigInteger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MatrixTest {

    @Test
    void matrixArithmeticAndDeterminant() {
        Matrix m = new Matrix(new double[][]{{2, 0, 1}, {1, 3, 2}, {1, 1, 2}});
        // 2 * (3*2 - 2*1) - 0 + 1 * (1*1 - 3*1) = 8 - 2 = 6.
        assertEquals(6, m.determinant(), 1e-9);
        Matrix identity = new Matrix(new Dimension(3, 3));
        for (int i = 0; i < 3; i++) {
            identity.setElementAt(new Position(i, i), 1);
        }
        // setElementAt leaves the stored determinant at 0 until calculateDeterminant is called.
        assertEquals(0, identity.determinant());
        identity.calculateDeterminant();
        assertEquals(1, identity.determinant());

        assertArrayEquals(new double[]{1, 3, 2}, m.multiply(identity).elementsInRow(1));
        // Column 0 {2, 1, 1} plus the identity's {1, 0, 0}.
        assertArrayEquals(new double[]{3, 1, 1}, m.add(identity).elementsInColumn(0));
        // Doubling gives {4, 2, 2}, and subtracting a zero matrix leaves it unchanged.
        assertArrayEquals(new double[]{4, 2, 2}, m.multiply(2).subtract(identity.multiply(0)).elementsInColumn(0));
        assertEquals(4, m.add(identity).elementAt(new Position(1, 1)));
        assertTrue(m.contains(3) && m.contains(1, 1, 3) && !m.contains(3, 0, 1));

        // {1, 2; 3, 4} times {5; 6} is 1*5 + 2*6 = 17 and 3*5 + 4*6 = 39, a 2 by 1 result.
        Matrix product = new Matrix(new double[][]{{1, 2}, {3, 4}}).multiply(new Matrix(new double[][]{{5}, {6}}));
        assertEquals(new Dimension(2, 1), product.dimension());
        assertArrayEquals(new double[]{17, 39}, product.elementsInColumn(0));
        // A non-square matrix has a NaN determinant.
        assertTrue(Double.isNaN(product.determinant()));
        // The product is {58, 64; 139, 154}, so 58*154 - 64*139 = 8932 - 8896 = 36.
        Matrix square = new Matrix(new double[][]{{1, 2, 3}, {4, 5, 6}}).multiply(new Matrix(new double[][]{{7, 8}, {9, 10}, {11, 12}}));
        assertEquals(36, square.determinant(), 1e-9);
        // Scaling a 3 by 3 matrix by 2 multiplies its determinant by 2^3: 6 * 8 = 48.
        assertEquals(48, m.multiply(2).determinant(), 1e-9);
        // m + I = {3, 0, 1; 1, 4, 2; 1, 1, 3}: 3 * (12 - 2) + 1 * (1 - 4) = 27.
        assertEquals(27, m.add(identity).determinant(), 1e-9);

        BigDimension big = new BigDimension(BigInteger.valueOf(3), BigInteger.valueOf(2));
        assertTrue(big.contains(BigInteger.valueOf(2), BigInteger.ONE));
        // Index 3 equals the size 3, so it lies outside.
        assertFalse(big.contains(BigInteger.valueOf(3), BigInteger.ZERO));
    }

    @Test
    void mismatchedShapesAreRefused() {
        Matrix square = new Matrix(new Dimension(2, 2));
        Matrix column = new Matrix(new Dimension(2, 1));
        assertThrows(IllegalArgumentException.class, () -> square.add(column));
        assertThrows(IllegalArgumentException.class, () -> square.subtract(column));
        // A 2 by 1 matrix times a 2 by 2 one has inner sizes 1 and 2, which do not match.
        assertThrows(IllegalArgumentException.class, () -> column.multiply(square));
        // Rows of unequal length are refused.
        assertThrows(IllegalArgumentException.class, () -> new Matrix(new double[][]{{1, 2}, {3}}));
    }

}
