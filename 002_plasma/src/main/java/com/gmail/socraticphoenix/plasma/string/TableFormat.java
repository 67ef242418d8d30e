/*
 * Renders a header row and added rows of cells as a text table, either as a grid with a dashed
 * line under every row (format) or as a pipe table whose header and cell characters are each
 * written as a decimal HTML character reference (githubFormat). Every header and cell is stored
 * with one leading space already added. lengths() derives one width per column from those stored
 * strings, and both renderers pad each cell to that width. Rows must be added with exactly as many
 * cells as there are headers.
 */
package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class TableFormat {
    public static final char COLUMN_SEPARATOR = '|';
    public static final char ROW_SEPARATOR = '-';

    private String[] headers;
    private List<String[]> rows;

    public TableFormat(String... headers) {
        // The leading space becomes part of each stored header, so it counts toward column widths
        // and padding.
        this.headers = Stream.of(headers).map(s -> " " + s).toArray(String[]::new);
        this.rows = new ArrayList<>();
    }

    public void addRow(String... contents) {
        // This guard is what lets lengths() read row[i] for every column index without going out
        // of bounds.
        if(contents.length != headers.length) {
            throw new IllegalArgumentException("Expected " + this.headers.length + " value(s), got " + contents.length);
        }

        this.rows.add(Stream.of(contents).map(s -> " " + s).toArray(String[]::new));
    }

    public String githubFormat() {
        int[] lengths = this.lengths();
        int total = 0;
        for(int i : lengths) {
            total += i;
        }
        total += this.headers.length + 1;

        StringBuilder builder = new StringBuilder();
        String ls = System.lineSeparator();

        List<String[]> toFormat = PlasmaListUtil.looseClone(this.rows);

        StringBuilder sub = new StringBuilder();
        for(int i = 0; i < this.headers.length; i++) {
            String s = this.headers[i];
            builder.append(COLUMN_SEPARATOR).append(" ");
            for(char c : s.toCharArray()) {
                builder.append(this.htmlEncode(c));
            }
            // Padding is reduced by one for the extra space written after the separator. For
            // example, header " Name" (length 5) in a column of width 8 gets 8 - 5 - 1 = 2
            // padding.
            builder.append(PlasmaStringUtil.indent(lengths[i] - s.length() - 1, " "));
            // The dash row gives each column width - 2 dashes between spaces, so a column of width
            // 8 gets 6 dashes.
            sub.append(COLUMN_SEPARATOR).append(" ").append(PlasmaStringUtil.indent(lengths[i] - 2, "-")).append(" ");
        }
        builder.append(COLUMN_SEPARATOR);
        sub.append(COLUMN_SEPARATOR);

        builder.append(ls).append(sub).append(ls);

        for(String[] array : toFormat) {
            for(int i = 0; i < array.length; i++) {
                builder.append(COLUMN_SEPARATOR);

                String s = array[i];
                for(char c : s.toCharArray()) {
                    builder.append(this.htmlEncode(c));
                }

                for(int j = 0; j < lengths[i] - array[i].length(); j++) {
                    builder.append(" ");
                }
            }
            builder.append(COLUMN_SEPARATOR).append(ls);
        }

        return builder.toString();
    }

    /**
     * Emits the decimal UTF-16 code unit, so 'A' becomes "&#65;".
     */
    public String htmlEncode(char c) {
        return "&#" + (int) c + ";";
    }

    public String format() {
        int[] lengths = this.lengths();
        int total = 0;
        for(int i : lengths) {
            total += i;
        }
        // One extra character per separator: each cell takes its width plus its leading '|', and
        // one closing '|' follows. Widths 8 and 6 give 14 + 2 + 1 = 17 dashes, the length of a
        // rendered row.
        total += this.headers.length + 1;

        StringBuilder builder = new StringBuilder();
        String ls = System.lineSeparator();

        List<String[]> toFormat = PlasmaListUtil.looseClone(this.rows);
        // The headers go first so that they print and get a dashed line exactly like a data row.
        toFormat.add(0, this.headers);

        for(String[] array : toFormat) {
            for(int i = 0; i < array.length; i++) {
                builder.append(COLUMN_SEPARATOR).append(array[i]).append(PlasmaStringUtil.indent(lengths[i] - array[i].length(), " "));
            }
            builder.append(COLUMN_SEPARATOR).append(ls);
            for(int i = 0; i < total; i++) {
                builder.append(ROW_SEPARATOR);
            }
            builder.append(ls);
        }

        return builder.toString();
    }

    public int[] lengths() {
        int[] lengths = new int[this.headers.length];
        for(int i = 0; i < lengths.length; i++) {
            String longest = this.headers[i];
            for(String[] row : this.rows) {
                // Each column starts from its header and is replaced by any longer cell.
                String cell = row[i];
                if(cell.length() > longest.length()) {
                    longest = cell;
                }
            }
            // Three columns of slack past the longest entry: a longest cell " Name" of length 5
            // gives width 8.
            lengths[i] = longest.length() + 3;
        }
        return lengths;
    }

}
