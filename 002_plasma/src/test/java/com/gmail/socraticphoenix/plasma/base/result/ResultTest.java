/*
 * Checks how parse and inspection results build trees of messages and render them. Both kinds nest
 * sub-results, indent each level by four spaces, and hide sub-results marked as debug unless debug
 * output is asked for. The deep operations carry a change, such as a partial-success index or a
 * line, down to every node.
 */
package com.gmail.socraticphoenix.plasma.base.result;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResultTest {

    private static final String LS = System.lineSeparator();

    @Test
    void parseResultTrees() {
        ParseResult hidden = ParseResult.syntaxInvalid("hidden").asDebug();
        // Message pieces are joined without separators, so "bad ", 2 and " things" become "bad 2
        // things". The line number appears only in deep messages, not in the detailed message.
        ParseResult result = ParseResult.builder().type(ParseResult.Type.PROGRAM_INVALID).message("bad ", 2).message(" things")
                .sub(ParseResult.patternMismatch("no match", "!").atLine(4), hidden).line(3).build();
        assertFalse(result.isSuccessful());
        assertEquals("PROGRAM_INVALID: bad 2 things", result.getDetailedMessage());
        assertEquals("Caused by: PROGRAM_INVALID: bad 2 things at line 3" + LS + "    PATTERN_MISMATCH: no match! at line 4" + LS,
                result.deepMessage(false));
        // With debug on, the hidden syntax result appears and every line gains a bracketed index.
        // It is 0 here because no partial-success index was set.
        assertEquals("[0] Caused by: PROGRAM_INVALID: bad 2 things at line 3" + LS + "    [0] PATTERN_MISMATCH: no match! at line 4" + LS
                + "    [0] SYNTAX_INVALID: hidden" + LS, result.deepMessage(true));
        // deepAtLine overrides every node's line, including the child that had none. asMessage
        // replaces only the root's message.
        ParseResult copied = result.deepAsPartialSuccess(5).deepAtLine(9).asMessage("other");
        assertEquals("[5] Caused by: PROGRAM_INVALID: other at line 9" + LS + "    [5] PATTERN_MISMATCH: no match! at line 9" + LS
                + "    [5] SYNTAX_INVALID: hidden at line 9" + LS, copied.deepMessage(true));
        // a node whose children are all debug prints as a leaf when debug output is off
        assertEquals("PROGRAM_INVALID: bad 2 things at line 3" + LS, result.deepAsDebug().deepMessage(false));
        // A warning counts as successful, and a builder with no type set does not.
        assertTrue(ParseResult.successful().isSuccessful() && ParseResult.builder().type(ParseResult.Type.WARNING).build().isSuccessful());
        assertFalse(ParseResult.builder().build().isSuccessful());
    }

    @Test
    void inspectionResultMessages() {
        InspectionResult result = InspectionResult.builder().setMessage("Compound invalid")
                .sub(InspectionResult.builder().setMessage("key \"a\" missing").build())
                .sub(InspectionResult.builder().setMessage("checked b").build().asDebug())
                .sub(InspectionResult.succesful()).build();
        assertFalse(result.isSuccesful());
        assertEquals("Compound invalid" + LS + "    key \"a\" missing" + LS + "    Successful" + LS, result.getMessage());
        assertEquals("Compound invalid" + LS + "    key \"a\" missing" + LS + "    checked b" + LS + "    Successful" + LS, result.getMessage(true));
        assertEquals("Successful" + LS, InspectionResult.succesful().getMessage());
        assertTrue(InspectionResult.succesful().isSuccesful());
    }

}
