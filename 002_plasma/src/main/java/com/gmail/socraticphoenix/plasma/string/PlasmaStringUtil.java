package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class PlasmaStringUtil extends PlasmaObject {
    /**
     * ESCAPED and ESCAPES are parallel: the character at an index of ESCAPED is written as a
     * backslash plus the character at the same index of ESCAPES. For example, a newline becomes
     * backslash-n. Both strings must keep the same length and order.
     */
    private static final String ESCAPED = "\\\"\n\r\t";
    private static final String ESCAPES = "\\\"nrt";

    public static String join(Object... pieces) {
        StringBuilder builder = new StringBuilder();
        for (Object piece : pieces) {
            builder.append(piece);
        }
        return builder.toString();
    }

    public static String indent(int amount) {
        return PlasmaStringUtil.indent(amount, "    ");
    }

    /**
     * @return The unit repeated amount times, or an empty string for an amount below one
     */
    public static String indent(int amount, String unit) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < amount; i++) {
            builder.append(unit);
        }
        return builder.toString();
    }

    public static String cutLastChar(String string) {
        return string.isEmpty() ? string : string.substring(0, string.length() - 1);
    }

    public static String reverseString(String string) {
        return new StringBuilder(string).reverse().toString();
    }

    public static String removeTrailingSpaces(String string) {
        int end = string.length();
        while (end > 0 && Character.isWhitespace(string.charAt(end - 1))) {
            end--;
        }
        return string.substring(0, end);
    }

    /**
     * @return The string without its first and last character
     */
    public static String shave(String string) {
        // Needs at least two characters: an empty or one-character string makes substring throw.
        return string.substring(1, string.length() - 1);
    }

    public static String escape(String string) {
        StringBuilder builder = new StringBuilder();
        for (char c : string.toCharArray()) {
            int index = ESCAPED.indexOf(c);
            if (index == -1) {
                builder.append(c);
            } else {
                builder.append('\\').append(ESCAPES.charAt(index));
            }
        }
        return builder.toString();
    }

    public static String deEscape(String string) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // A lone backslash at the very end is kept as it is. An unknown escape yields the
            // escaped character itself, so backslash-q becomes q.
            if (c == '\\' && i + 1 < string.length()) {
                char next = string.charAt(++i);
                int index = ESCAPES.indexOf(next);
                builder.append(index == -1 ? next : ESCAPED.charAt(index));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Tests whether the first character is an opening bracket that is closed only by the last
     * character, so the whole string sits inside one pair.
     *
     * @param quotes Whether brackets inside double quotes are ignored
     */
    public static boolean isOverlyBalanced(String string, char open, char close, boolean quotes) {
        // Strings shorter than two characters, or not starting with the opening bracket, are never
        // overly balanced.
        if (string.length() < 2 || string.charAt(0) != open) {
            return false;
        }
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // Every double quote toggles here, with no backslash check, unlike split.
            if (quotes && c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == open) {
                depth++;
            } else if (!quoted && c == close) {
                depth--;
                // The first return to depth zero decides. In "(a)(b)" it comes at index 2, not the
                // end, so the result is false. A string that never returns to zero gives false.
                if (depth == 0) {
                    return i == string.length() - 1;
                }
            }
        }
        return false;
    }

    /**
     * Splits at each literal separator that is outside the brackets.
     *
     * @param quotes Whether separators inside double quotes are kept
     */
    public static String[] splitNotInParenthesis(String string, String separator, char open, char close, boolean quotes) {
        BracketCounter counter = new BracketCounter();
        counter.registerBrackets(open, close);
        // Pattern.quote makes the separator literal, so "." splits only on dots.
        return PlasmaStringUtil.split(string, java.util.regex.Pattern.quote(separator), counter, quotes).toArray(new String[0]);
    }

    /**
     * Splits at each match of the regex that starts outside the counter's brackets.
     *
     * @param quotes Whether matches inside double quotes are kept
     */
    public static List<String> split(String string, String regex, BracketCounter counter, boolean quotes) {
        List<String> pieces = new ArrayList<>();
        Matcher matcher = java.util.regex.Pattern.compile(regex).matcher(string);
        boolean quoted = false;
        int start = 0;
        int i = 0;
        while (i < string.length()) {
            char c = string.charAt(i);
            // A match is only tried where the counter is balanced, before the character at i is
            // counted. Requiring end() > i rejects empty matches, which would leave i unchanged
            // and loop forever.
            if (!quoted && counter.isBalanced() && matcher.region(i, string.length()).lookingAt() && matcher.end() > i) {
                pieces.add(string.substring(start, i));
                // The separator itself is dropped and scanning resumes after it.
                i = start = matcher.end();
                continue;
            }
            // A quote right after a backslash does not open or close a quoted run.
            if (quotes && c == '"' && (i == 0 || string.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && counter.isCounting(c)) {
                counter.consider(c);
            }
            i++;
        }
        // The rest always forms the last piece, so n separators give n+1 pieces. For example,
        // "a,,b" gives "a", "", "b", and an empty string gives one empty piece.
        pieces.add(string.substring(start));
        return pieces;
    }

}
