/*
 * Holds a row and column count as BigInteger values of any size, and answers bound and shape
 * questions about them. The @Convert indices and the @ConversionConstructor pair field 0 with rows
 * and field 1 with columns, so a converted value is rebuilt through the public constructor.
 */
package com.gmail.socraticphoenix.plasma.math.matrix;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

import java.math.BigInteger;

@Convertible
public class BigDimension extends PlasmaObject {

    @Convert(index = 0) private BigInteger rows;
    @Convert(index = 1) private BigInteger columns;

    @ConversionConstructor(indices = {@Index(fieldIndex = 0, parameterIndex = 0), @Index(fieldIndex = 1, parameterIndex = 1)})
    public BigDimension(BigInteger rows, BigInteger columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public BigInteger getColumns() {
        return this.columns;
    }

    public BigInteger getRows() {
        return this.rows;
    }

    /**
     * True only when both indices lie in the half-open ranges [0, rows) and [0, columns); for a 2
     * x 3 size, (1, 2) is inside and (2, 0) is not.
     */
    public boolean contains(BigInteger row, BigInteger column) {
        return column.compareTo(this.columns) < 0 && column.compareTo(BigInteger.valueOf(0)) >= 0 && row.compareTo(this.rows) < 0 && row.compareTo(BigInteger.valueOf(0)) >= 0;
    }

    public boolean isSquare() {
        return this.columns.equals(this.rows);
    }

    public BigInteger getOrder() {
        // A non-square size reports ZERO as its order.
        return this.isSquare() ? this.columns : BigInteger.ZERO;
    }

}
