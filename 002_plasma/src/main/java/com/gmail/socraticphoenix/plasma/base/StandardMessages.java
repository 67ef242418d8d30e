/*
 * Builds the text of error messages as plain strings, with no state of their own. Inputs and found
 * values are wrapped in double quotes, while "expected" sets are inserted as given, so a caller
 * passes them already formatted.
 */
package com.gmail.socraticphoenix.plasma.base;

public class StandardMessages extends PlasmaObject {

    public static String atLine(String message, int line) {
        return line == -1 ? message : message + " at line " + line;
    }

    public static String causedBy(String message) {
        return "Caused by: " + message;
    }

    public static String expectedGot(String expected, String got) {
        return "Expected \"" + expected + "\", but got \"" + got + "\"";
    }

    public static String expectedEnd(String expected, String input) {
        // The input is quoted, but expected is not, since it names a set of endings.
        return "Expected \"" + input + "\" to end with one of " + expected;
    }

    public static String expectedStartGot(String expected, String input, String got) {
        return "Expected \"" + input + "\" to start with one of " + expected + ", but got \"" + got + "\"";
    }

    public static String expectedEndGot(String expected, String input, String got) {
        return "Expected \"" + input + "\" to end with one of " + expected + ", but got \"" + got + "\"";
    }

    public static String expectedInGot(String expected, String input, String got) {
        // Used when a character outside the allowed set turns up; got is the offending part.
        return "Expected \"" + input + "\" to contain only " + expected + ", but got \"" + got + "\"";
    }

    public static String expectedToContainGot(String expected, String input) {
        return "Expected \"" + input + "\" to contain \"" + expected + "\"";
    }

    public static String multipleKeywords(String piece) {
        return "Multiple keywords in \"" + piece + "\"";
    }

    public static String cannotBeSubsequent(String character, String input) {
        // Reports a character that may not appear twice in a row within the input.
        return "\"" + character + "\" cannot be subsequent in \"" + input + "\"";
    }

}
