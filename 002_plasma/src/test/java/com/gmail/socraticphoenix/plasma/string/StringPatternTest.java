/*
 * Checks the string pattern restrictions: ordered Patterns and how they split input into pieces,
 * repeating and alternative patterns, terminated, ending and balanced checks, list definitions
 * with required, unique and exclusive pieces, optional lists, and TableFormat's plain and GitHub
 * table output. Each case builds restrictions from PatternRestrictions and checks meetsRestriction
 * results, their type and message where the reason matters.
 */
package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.base.result.ParseResult;
import com.gmail.socraticphoenix.plasma.string.pattern.ListPatternDefinition;
import com.gmail.socraticphoenix.plasma.string.pattern.Pattern;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestriction;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestrictions;
import com.gmail.socraticphoenix.plasma.string.pattern.RepeatingPattern;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StringPatternTest {
    /**
     * Accepts only strings made of the ten digits; shared by the first case.
     */
    private static final PatternRestriction DIGITS = PatternRestrictions.containsOnly("0123456789".toCharArray());

    @Test
    void patternPiecesAndMatchesInOrder() {
        // FARTHEST_MATCH splits "12+31" into "12", "+", "31". For "12+3x" the trailing x is left
        // after all three pieces, giving PATTERN_MISMATCH. For "12" piece stops after the first
        // restriction and meetsRestriction fails, since "+" and the second number were never
        // matched.
        Pattern sum = new Pattern(new ArrayList<>(List.of(DIGITS, PatternRestrictions.equals("+"), DIGITS)), Pattern.Type.FARTHEST_MATCH);
        assertEquals(List.of("12", "+", "31"), sum.piece("12+31"));
        assertTrue(sum.meetsRestriction("12+31").isSuccessful());
        ParseResult leftover = sum.meetsRestriction("12+3x");
        assertEquals(ParseResult.Type.PATTERN_MISMATCH, leftover.getType());
        assertEquals(List.of("12"), sum.piece("12"));
        assertFalse(sum.meetsRestriction("12").isSuccessful());
        // Under FIRST_MATCH the optional "b" matches the empty string when nothing is left, so "a"
        // pieces as "a" and "". The empty input fails because "a" is required.
        Pattern first = new Pattern(new ArrayList<>(List.of(PatternRestrictions.equals("a"), PatternRestrictions.optional(PatternRestrictions.equals("b")))), Pattern.Type.FIRST_MATCH);
        assertFalse(first.meetsRestriction("").isSuccessful());
        assertEquals(List.of("a", "b"), first.piece("ab"));
        assertEquals(List.of("a", ""), first.piece("a"));

        // Applies the alternative repeatedly: "abcab" is ab, c, ab; "abx" fails on the x that
        // neither "ab" nor "c" matches.
        RepeatingPattern words = new RepeatingPattern(PatternRestrictions.or(PatternRestrictions.equals("ab"), PatternRestrictions.equals("c")), Pattern.Type.FARTHEST_MATCH);
        assertTrue(words.meetsRestriction("abcab").isSuccessful());
        assertFalse(words.meetsRestriction("abx").isSuccessful());
        assertTrue(PatternRestrictions.terminated(DIGITS, ';').meetsRestriction("42;").isSuccessful());
        // a restriction left with no input is a mismatch, not a throw
        for (PatternRestriction last : List.of(PatternRestrictions.endsWith(';'), PatternRestrictions.terminated(DIGITS, ';'))) {
            // DIGITS takes all of "12", so the last restriction sees empty input.
            assertFalse(new Pattern(new ArrayList<>(List.of(DIGITS, last)), Pattern.Type.FARTHEST_MATCH).meetsRestriction("12").isSuccessful());
        }
        // Two opening brackets against one closing one, so the input is unbalanced.
        assertFalse(PatternRestrictions.balanced(new char[][]{{'(', ')'}}).meetsRestriction("(a(b)").isSuccessful());
    }

    @Test
    void listDefinitionChecksRequiredDuplicateAndExclusivePieces() {
        // Pieces are split on commas outside the brackets: "f(x,x)" stays one piece, so its two
        // x's don't count as duplicates.
        ListPatternDefinition def = PatternRestrictions.list()
                .restriction(PatternRestrictions.notEmpty())
                .addRequired(PatternRestrictions.equals("name"))
                .addNonDuplicate(PatternRestrictions.equals("x"))
                .mutuallyExclusive(PatternRestrictions.equals("on"), PatternRestrictions.equals("off"))
                .balanceBrackets('(', ')')
                .build();
        assertTrue(def.meetsRestriction("name,f(x,x),on").isSuccessful());
        // Rejected because the required "name" piece is missing; the next two fail on both
        // exclusive pieces together and on the empty piece that notEmpty refuses.
        assertFalse(def.meetsRestriction("f(a),on").isSuccessful());
        assertFalse(def.meetsRestriction("name,on,off").isSuccessful());
        assertFalse(def.meetsRestriction("name,,on").isSuccessful());
        ParseResult duplicate = def.meetsRestriction("name,x,x");
        assertEquals(ParseResult.Type.PATTERN_MISMATCH, duplicate.getType());
        // The message quotes the earlier piece with its trailing comma.
        assertEquals("Already matched \"x,\" couldn't also match \"x\"", duplicate.getMessage());
    }

    @Test
    void optionalListSkipsOnlyBlankPieces() {
        // Blank pieces are skipped, so "a,,b" and the empty input pass; "c" is neither allowed
        // word.
        PatternRestriction list = PatternRestrictions.optionalList(",", "a", "b");
        assertTrue(list.meetsRestriction("a,,b").isSuccessful());
        assertTrue(list.meetsRestriction("").isSuccessful());
        assertFalse(list.meetsRestriction("a,c").isSuccessful());
        // "a" twice fails, since each allowed word may appear only once.
        assertFalse(PatternRestrictions.optionalExactlyOneList(",", "a", "b").meetsRestriction("a,b,a").isSuccessful());
    }

    @Test
    void tableFormats() {
        TableFormat table = new TableFormat("Id", "Name");
        table.addRow("1", "Bob");
        table.addRow("1234", "Al");
        String ls = System.lineSeparator();
        String line = "-------------------" + ls;
        // The longest entry in both columns is 4 characters and each cell is 8 wide, so the dash
        // line is 1 + 8 + 1 + 8 + 1 = 19 characters; it follows the header and each row.
        assertEquals("| Id     | Name   |" + ls + line + "| 1      | Bob    |" + ls + line + "| 1234   | Al     |" + ls + line, table.format());
        // Header, dash row and two data rows give four lines; cell text comes out as numeric
        // character references with plain-space padding.
        String[] github = table.githubFormat().split(ls);
        assertEquals(4, github.length);
        assertEquals("| &#32;&#73;&#100;    | &#32;&#78;&#97;&#109;&#101;  |", github[0]);
        assertEquals("| ------ | ------ |", github[1]);
        assertEquals("|&#32;&#49;&#50;&#51;&#52;   |&#32;&#65;&#108;     |", github[3]);
    }

}
