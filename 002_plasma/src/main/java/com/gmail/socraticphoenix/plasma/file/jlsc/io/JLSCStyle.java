package com.gmail.socraticphoenix.plasma.file.jlsc.io;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

/**
 * The strings JLSC text is written with.
 */
public class JLSCStyle extends PlasmaObject {
    /**
     * {@code key: value}, one entry per line, array elements ending with a comma but the last.
     */
    public static final JLSCStyle DEFAULT = new JLSCStyle(": ", System.lineSeparator(), System.lineSeparator(), "," + System.lineSeparator(), System.lineSeparator());

    private String delimiter;
    private String endCompound;
    private String finalCompound;
    private String endArray;
    private String finalArray;

    /**
     * Strings are written as given. The default ends lines with the platform separator; the reader
     * accepts both '\n' and '\r' as ends of values, so either form reads back.
     */
    public JLSCStyle(String delimiter, String endCompound, String finalCompound, String endArray, String finalArray) {
        this.delimiter = delimiter;
        this.endCompound = endCompound;
        this.finalCompound = finalCompound;
        this.endArray = endArray;
        this.finalArray = finalArray;
    }

    /**
     * @return The string between a key and its value
     */
    public String delimiter() {
        return this.delimiter;
    }

    /**
     * @return The string after each compound entry but the last
     */
    public String endCompound() {
        return this.endCompound;
    }

    /**
     * @return The string after the last compound entry; it ends the line
     */
    public String finalCompound() {
        return this.finalCompound;
    }

    /**
     * @return The string after each array element but the last
     */
    public String endArray() {
        return this.endArray;
    }

    /**
     * @return The string after the last array element; it ends the line
     */
    public String finalArray() {
        return this.finalArray;
    }

}
