/*
 * Static factories that build PatternRestriction checks on strings, each returned as a lambda from
 * String to ParseResult that reports success or a pattern mismatch with a message. Leaf checks
 * test characters, lengths, equality or membership of split pieces. Combinators such as or, and,
 * not, optional, cleaned, list and terminated wrap other restrictions and nest their results as
 * sub-results, usually turning inner successes into debug entries with asDebug. The clean helper
 * strips line breaks, and outside quoted text also tabs, repeated spaces and '#'; several list
 * checks use it so blank input passes. Apart from the bracket template that balanced prepares
 * once, the lambdas capture only their factory arguments.
 */
package com.gmail.socraticphoenix.plasma.string.pattern;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.StandardMessages;
import com.gmail.socraticphoenix.plasma.base.result.ParseResult;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.string.BracketCounter;
import com.gmail.socraticphoenix.plasma.string.CharacterStream;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class PatternRestrictions extends PlasmaObject {

    /**
     * Passes when the first character is one of chars; an empty string is a mismatch whose
     * reported character is empty.
     */
    public static PatternRestriction initialCharacter(char... chars) {
        return str -> {
            if(str.length() == 0) {
                return ParseResult.patternMismatch(StandardMessages.expectedStartGot(Arrays.toString(chars), str, ""));
            }
            char c = str.charAt(0);
            if(contains(c, chars)) {
                return ParseResult.successful();
            }
            return ParseResult.patternMismatch(StandardMessages.expectedStartGot(Arrays.toString(chars), str, String.valueOf(c)));
        };
    }

    /**
     * Succeeds when the restriction does, or when the string cleans to nothing, so input like "
     * \n" counts as absent; when the fallback is used, the failed first attempt stays among the
     * sub-results.
     */
    public static PatternRestriction optional(PatternRestriction restriction) {
        return or(restriction, cleaned(empty()));
    }

    /**
     * Matches only the exact empty string with no whitespace tolerance; wrap it in cleaned to
     * accept blank text.
     */
    public static PatternRestriction empty() {
        return str -> {
            if(str.equals("")) {
                return ParseResult.successful();
            }
            return ParseResult.patternMismatch(StandardMessages.expectedGot("", str));
        };
    }

    public static ListPatternDefinition.Builder list() {
        return ListPatternDefinition.builder();
    }

    /**
     * The bound is inclusive: with length 3, "abc" passes and "abcd" fails.
     */
    public static PatternRestriction maximumLength(int length) {
        return str -> {
            if(str.length() <= length) {
                return ParseResult.successful();
            }
            return ParseResult.patternMismatch(PlasmaStringUtil.join("\"", str, "\" is longer than ", length, " character(s)"));
        };
    }

    /**
     * Splits with String.split, which drops trailing empty pieces, and checks each piece in order.
     * The first failing piece's result is returned unwrapped, while successes are collected as
     * debug sub-results. An empty input splits to one empty piece, so the restriction must accept
     * "".
     */
    public static PatternRestriction list(PatternRestriction restriction, String splitRegex) {
        return str -> {
            ParseResult.Builder builder = ParseResult.builder();
            String[] split = str.split(splitRegex);
            for(String piece : split) {
                ParseResult parseResult = restriction.meetsRestriction(piece);
                if(parseResult.isSuccessful()) {
                    builder.sub(parseResult.asDebug());
                } else {
                    return parseResult;
                }
            }
            return builder.type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
        };
    }

    /**
     * Finds the last position of each character in after, takes the greatest, and checks only the
     * text following it against containsOnly. If none of the after characters occur, the greatest
     * index is -1 and the whole string is checked. With after '=' and "a=b1", only "b1" is
     * checked. An empty after array leaves the stream without a maximum, so getAsInt throws
     * NoSuchElementException.
     */
    public static PatternRestriction containsOnlyAfter(char[] after, char[] containsOnly, boolean cleaned) {
        return str -> {
            IntStream.Builder builder = IntStream.builder();
            for(char c : after) {
                builder.add(str.lastIndexOf(c));
            }
            int max = builder.build().max().getAsInt();
            String sub;
            if(max == str.length()) {
                sub = "";
            } else {
                sub = str.substring(max + 1);
            }
            // The cleaned flag chooses whether the tail is passed through clean before the
            // character check.
            if(cleaned) {
                return cleaned(containsOnly(containsOnly)).meetsRestriction(sub);
            } else {
                return containsOnly(containsOnly).meetsRestriction(sub);
            }
        };
    }

    /**
     * Passes when the last character is one of chars, mirroring initialCharacter for the other
     * end.
     */
    public static PatternRestriction endsWith(char... chars) {
        return str -> {
            // An empty string has no last character, so it is a mismatch.
            if(str.isEmpty()) {
                return ParseResult.patternMismatch(StandardMessages.expectedEnd(Arrays.toString(chars), str));
            }
            char last = str.charAt(str.length() - 1);
            if(contains(last, chars)) {
                return ParseResult.successful();
            }
            return ParseResult.patternMismatch(StandardMessages.expectedEndGot(Arrays.toString(chars), str, String.valueOf(last)));
        };
    }

    /**
     * Only tabs and spaces are stripped before the emptiness test, so a string holding just a line
     * break counts as non-empty.
     */
    public static PatternRestriction notEmpty() {
        return str -> {
            if(str.replaceAll("(\t| )", "").equals("")) {
                return ParseResult.patternMismatch("Expected non-empty string, got \"".concat(str).concat("\""));
            }
            return ParseResult.successful();
        };
    }

    /**
     * Exact, case-sensitive comparison with no cleaning.
     */
    public static PatternRestriction equals(String string) {
        return str -> {
            if(str.equals(string)) {
                return ParseResult.successful();
            }
            return ParseResult.patternMismatch(StandardMessages.expectedGot(string, str));
        };
    }

    /**
     * Validates every non-null pair before anything is registered, so a sub-array whose length is
     * not two throws IllegalArgumentException when the restriction is built rather than when it is
     * used. Each pair registers an opening and closing bracket on one template.
     */
    public static PatternRestriction balanced(char[][] characters) {
        for(char[] arr : characters) {
            if(arr != null) {
                if(arr.length != 2) {
                    throw new IllegalArgumentException("Sub-array does not have a length of two: ".concat(Arrays.toString(arr)));
                }
            }
        }
        BracketCounter template = new BracketCounter();
        for(char[] arr : characters) {
            template.registerBrackets(arr[0], arr[1]);
        }
        // Each call starts from template.reset() and feeds only characters the counter tracks. On
        // failure, the message names, by the key's A and B, each bracket pair whose count is not
        // zero.
        return string -> {
            BracketCounter counter = template.reset();
            for(char c : string.toCharArray()) {
                if(counter.isCounting(c)) {
                    counter.consider(c);
                }
            }
            if(counter.isBalanced()) {
                return ParseResult.successful();
            } else {
                StringBuilder message = new StringBuilder();
                message.append("Unbalanced brackets: ");
                counter.getCounts().entrySet().stream()
                        .filter(entry -> entry.getValue() != 0)
                        .forEach(entry -> message.append("[").append(entry.getKey().getA()).append(", ").append(entry.getKey().getB()).append("] "));
                return ParseResult.patternMismatch(message.toString());
            }
        };
    }

    public static PatternRestriction contains(String string) {
        return str -> {
            if(str.contains(string)) {
                return ParseResult.successful();
            }
            return ParseResult.patternMismatch(StandardMessages.expectedToContainGot(string, str));
        };
    }

    /**
     * With no strings given, every input is a mismatch.
     */
    public static PatternRestriction equalToOne(String... strings) {
        return str -> {
            for(String string : strings) {
                if(str.equals(string)) {
                    return ParseResult.successful();
                }
            }
            return ParseResult.patternMismatch(StandardMessages.expectedGot(Arrays.toString(strings), str));
        };
    }

    /**
     * Fails on the first character outside chars and reports that character; an empty string
     * passes.
     */
    public static PatternRestriction containsOnly(char... chars) {
        return str -> {
            for(char c : str.toCharArray()) {
                if(!contains(c, chars)) {
                    return ParseResult.patternMismatch(StandardMessages.expectedInGot(Arrays.toString(chars), str, String.valueOf(c)));
                }
            }
            return ParseResult.successful();
        };
    }

    /**
     * Each piece must equal one of elements exactly or clean to empty text, so "a,,b" split on ","
     * passes for elements a and b. The check is skipped when splitting yields no pieces (as for
     * ",,") or a single piece that cleans to empty, so blank input passes.
     */
    public static PatternRestriction optionalList(String splitRegex, String... elements) {
        return str -> {
            String[] split = str.split(splitRegex);
            if(split.length != 0 && (split.length != 1 || !(clean(split[0]).equals("")))) {
                for (String string : split) {
                    if (!contains(string, elements) && !clean(string).equals("")) {
                        return ParseResult.patternMismatch(StandardMessages.expectedGot(Arrays.toString(elements), string));
                    }
                }
            }
            return ParseResult.successful();
        };
    }

    /**
     * Uses optionalList's blank handling but forbids repeating an element. Each occurrence removes
     * the element from elementList, and a later occurrence that is in allPossible but already
     * removed is a mismatch. Pieces not in elements are ignored, so with elements a and b, "a,c,a"
     * fails on the second "a" while "a,c,b" passes.
     */
    public static PatternRestriction optionalExactlyOneList(String splitRegex, String... elements) {
        return str -> {
            String[] split = str.split(splitRegex);
            if(split.length != 0 && (split.length != 1 || !(clean(split[0]).equals("")))) {
                List<String> elementList = PlasmaListUtil.buildList(elements);
                List<String> allPossible = PlasmaListUtil.buildList(elements);
                for (String string : split) {
                    if (allPossible.contains(string) && !elementList.contains(string) && !clean(str).equals("")) {
                        return ParseResult.patternMismatch(StandardMessages.expectedGot(Arrays.toString(elements), string));
                    } else if(allPossible.contains(string)) {
                        elementList.remove(string);
                    }
                }
            }
            return ParseResult.successful();
        };
    }

    /**
     * Runs the wrapped restriction on clean(str) instead of the raw text.
     */
    public static PatternRestriction cleaned(PatternRestriction restriction) {
        return str -> restriction.meetsRestriction(clean(str));
    }

    /**
     * Counts only pieces that equal an element exactly, starting each at zero, and fails with
     * multipleKeywords on the second occurrence. Unlisted pieces and blank input pass. Pieces are
     * not cleaned, so with split "," the text "a, a" yields "a" and " a" and is not a duplicate.
     */
    public static PatternRestriction nonDuplicateList(String splitRegex, String... elements) {
        return str -> {
            String[] split = str.split(splitRegex);
            if(!(split.length == 0) && !(split.length == 1 && clean(split[0]).equals(""))) {
                Map<String, Integer> amounts = new HashMap<>();
                Stream.of(elements).forEach(element -> amounts.put(element, 0));
                for (String piece : split) {
                    if (amounts.containsKey(piece)) {
                        if (amounts.get(piece) > 0) {
                            return ParseResult.patternMismatch(StandardMessages.multipleKeywords(piece));
                        } else {
                            amounts.put(piece, amounts.get(piece) + 1);
                        }
                    }
                }
            }
            return ParseResult.successful();
        };
    }

    /**
     * Fails when c appears twice in a row, with prev holding the previous raw character. For c
     * '/', "a//b" fails and "a/b/" passes.
     */
    public static PatternRestriction notInARow(char c) {
        return str -> {
            char prev = (char) 0;
            for(char z : str.toCharArray()) {
                if(z == prev && c == z) {
                    return ParseResult.patternMismatch(StandardMessages.cannotBeSubsequent(String.valueOf(c), str));
                }
                prev = z;
            }
            return ParseResult.successful();
        };
    }

    /**
     * Tries terminators in the given order and commits to the first one the string ends with. It
     * removes that terminator, checks the rest, and lets that result decide the outcome without
     * trying later terminators. If none match, the mismatch names the unchanged input.
     */
    public static PatternRestriction terminated(PatternRestriction restriction, String... terminators) {
        return str -> {
            ParseResult.Builder builder = ParseResult.builder();
            for(String s : terminators) {
                if(str.endsWith(s)) {
                    // replaceLast removes the terminator from the end, so with ";" and "a;b;" the
                    // checked text is "a;b".
                    str = replaceLast(str, s, "");
                    ParseResult parseResult = restriction.meetsRestriction(str);
                    if(parseResult.isSuccessful()) {
                        return builder.sub(parseResult.asDebug()).type(ParseResult.Type.SUCCESSFUL).message("Succesful").build();
                    } else {
                        return parseResult;
                    }
                }
            }
            return builder.type(ParseResult.Type.PATTERN_MISMATCH).message(StandardMessages.expectedEnd(Arrays.toString(terminators), str)).build();
        };
    }

    /**
     * Treats exactly one trailing character as the terminator and checks the text before it. On
     * success the inner result is kept as a full sub-result rather than a debug one.
     */
    public static PatternRestriction terminated(PatternRestriction restriction, char... terminators) {
        return str -> {
            ParseResult.Builder builder = ParseResult.builder();
            // An empty string has no terminator, so it is a mismatch. The inner restriction runs
            // before the terminator is checked, so its failure is returned first.
            if(str.isEmpty()) {
                return builder.type(ParseResult.Type.PATTERN_MISMATCH).message(StandardMessages.expectedEnd(Arrays.toString(terminators), str)).build();
            }
            char last = str.charAt(str.length() - 1);
            str = PlasmaStringUtil.cutLastChar(str);
            ParseResult parseResult = restriction.meetsRestriction(str);
            if(parseResult.isSuccessful()) {
                if(contains(last, terminators)) {
                    builder.type(ParseResult.Type.SUCCESSFUL).message("Successful").sub(parseResult);
                } else {
                    builder.type(ParseResult.Type.PATTERN_MISMATCH).sub(parseResult).message(StandardMessages.expectedEndGot(Arrays.toString(terminators), str, String.valueOf(last)));
                }
                return builder.build();
            } else {
                return parseResult;
            }
        };
    }

    /**
     * Returns the Pattern unchanged, since a Pattern is itself a PatternRestriction, so it can be
     * combined like the other factories.
     */
    public static PatternRestriction pattern(Pattern pattern) {
        return pattern;
    }


    /**
     * Tries restrictions in order and stops at the first success; every result tried so far,
     * failed ones included, is kept as a sub-result. With no restrictions the result is a mismatch
     * with "All patterns failed".
     */
    public static PatternRestriction or(PatternRestriction... restrictions) {
        return str -> {
            ParseResult.Builder builder = ParseResult.builder().type(ParseResult.Type.PATTERN_MISMATCH);
            for(PatternRestriction restriction : restrictions) {
                ParseResult parseResult = restriction.meetsRestriction(str);
                builder.sub(parseResult);
                if(parseResult.isSuccessful()) {
                    builder.type(ParseResult.Type.SUCCESSFUL).message("Successful");
                    return builder.build();
                }
            }
            return builder.message("All patterns failed").build();
        };
    }

    public static PatternRestriction successful() {
        return str -> ParseResult.successful();
    }

    /**
     * Runs every restriction even after a failure, so the result lists all failures in full and
     * all successes as debug entries. With no restrictions it is successful.
     */
    public static PatternRestriction and(PatternRestriction... restrictions) {
        return str -> {
            ParseResult.Builder builder = ParseResult.builder().type(ParseResult.Type.SUCCESSFUL);
            boolean success = true;
            for(PatternRestriction restriction : restrictions) {
                ParseResult parseResult = restriction.meetsRestriction(str);
                if(!parseResult.isSuccessful()) {
                    builder.sub(parseResult);
                    success = false;
                    builder.type(ParseResult.Type.PATTERN_MISMATCH);
                } else {
                    builder.sub(parseResult.asDebug());
                }
            }
            return builder.message(success ? "Successful" : "Matching failed").build();
        };
    }

    /**
     * Inverts the wrapped outcome and keeps the inner result as a sub-result in both cases;
     * message is used only when the inner restriction succeeded.
     */
    public static PatternRestriction not(PatternRestriction restriction, String message) {
        return str -> {
            ParseResult.Builder builder = ParseResult.builder();
            ParseResult parseResult = restriction.meetsRestriction(str);
            if(parseResult.isSuccessful()) {
                return builder.sub(parseResult).type(ParseResult.Type.PATTERN_MISMATCH).message(message).build();
            } else {
                return builder.sub(parseResult).type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
            }
        };
    }

    /**
     * Replaces the last occurrence by reversing the text, replacing the first literal occurrence
     * of the reversed target, and reversing back. For "a;b;" with ";" and "", replaceFirst turns
     * ";b;a" into "b;a", and the final reversal gives "a;b".
     */
    private static String replaceLast(String target, String toReplace, String replacement) {
        return PlasmaStringUtil.reverseString(PlasmaStringUtil.reverseString(target).replaceFirst(java.util.regex.Pattern.quote(PlasmaStringUtil.reverseString(toReplace)), PlasmaStringUtil.reverseString(replacement)));
    }

    // Drops line breaks, and outside of quotes also tabs, repeated spaces and '#'
    public static String clean(String other) {
        // Walks the characters once, tracking quote mode and whether the last character was an
        // unescaped backslash. previous is the raw prior character even when it was dropped, so "a
        // \t b" keeps both spaces and gives "a  b".
        StringBuilder cleaned = new StringBuilder();
        CharacterStream stream = new CharacterStream(other);
        boolean quotes = false;
        boolean escaped = false;
        char previous = (char) 0;
        while(stream.hasNext()) {
            char c = stream.next().get();
            if(!(c == '\n' || c == '\r' || (!quotes && c == '\t') || (!quotes && c == ' ' && previous == ' ') || (!quotes && c == '#'))) {
                cleaned.append(c);
            }
            // An unescaped quote toggles quote mode, and a backslash escapes only the next
            // character. So \" does not toggle, while after \\ a following quote is unescaped and
            // does toggle.
            if(c == '"' && !escaped) {
                quotes = !quotes;
            } else if(c == '\\' && !escaped) {
                escaped = true;
            } else {
                escaped = false;
            }
            previous = c;
        }
        return PlasmaStringUtil.removeTrailingSpaces(cleaned.toString());
    }

    /**
     * Linear exact-match search used to test piece membership in optionalList.
     */
    private static boolean contains(String c, String... strs) {
        for(String z : strs) {
            if(c.equals(z)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(char c, char... chars) {
        for(char z : chars) {
            if(c == z) {
                return true;
            }
        }
        return false;
    }

}
