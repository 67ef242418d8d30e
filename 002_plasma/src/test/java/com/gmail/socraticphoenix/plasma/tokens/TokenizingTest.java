/*
 * Tokenizes a function call with a Tokenizer built from pattern restrictions and a bracket-aware
 * list definition, and parses operator expressions into token trees. shape prints a token and its
 * nested tokens as one string, so a whole tree is checked with a single equality.
 */
package com.gmail.socraticphoenix.plasma.tokens;

import com.gmail.socraticphoenix.plasma.string.pattern.Pattern;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestriction;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestrictions;
import com.gmail.socraticphoenix.plasma.tokens.tokenization.ListTokenDefinition;
import com.gmail.socraticphoenix.plasma.tokens.tokenization.Tokenizer;
import com.gmail.socraticphoenix.plasma.tokens.tokenization.TokenizerElements;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TokenizingTest {
    private static final PatternRestriction LETTERS = PatternRestrictions.containsOnly("abcdefghijklmnopqrstuvwxyz".toCharArray());
    private static final PatternRestriction DIGITS = PatternRestrictions.containsOnly("0123456789".toCharArray());

    @Test
    void tokenizesACallThroughPatterns() {
        // Splits on commas outside parentheses and wraps each piece with the first element it
        // matches: digits as num, letters as id, anything starting with "(" as group. "7,(x,y),-"
        // gives num(7) and group((x,y)), while "-" matches none and yields no token.
        ListTokenDefinition args = TokenizerElements.list().balanceBrackets('(', ')')
                .element(TokenizerElements.wrap(DIGITS, "num"))
                .element(TokenizerElements.wrap(LETTERS, "id"))
                .element(TokenizerElements.wrap(PatternRestrictions.initialCharacter('('), "group"))
                .build();
        // Name, "(", arguments, ")" in order; the ignored brackets yield no tokens, so
        // "foo(12,bar)" gives only name and args. The args extent is found with a comma list of
        // digits or letters, then tokenized by the list definition into num(12) and id(bar).
        Tokenizer call = new Tokenizer(new ArrayList<>(List.of(
                TokenizerElements.wrap(LETTERS, "name"),
                TokenizerElements.ignore(PatternRestrictions.equals("(")),
                TokenizerElements.wrap(TokenizerElements.element(args, PatternRestrictions.list(PatternRestrictions.or(DIGITS, LETTERS), ",")), "args"),
                TokenizerElements.ignore(PatternRestrictions.equals(")")))), Pattern.Type.FARTHEST_MATCH);
        assertEquals(List.of("name(foo)", "args(num(12) id(bar))"), call.tokenize("foo(12,bar)").stream().map(TokenizingTest::shape).toList());
        assertEquals(List.of("num(7)", "group((x,y))"), args.tokenize("7,(x,y),-").stream().map(TokenizingTest::shape).toList());
    }

    @Test
    void parsesOperatorExpressionsIntoATree() {
        // Parentheses group a subexpression: "2*(3-4)" becomes mul over sub, and "+" ends at the
        // root. String::trim drops the spaces around operands, so " 1 " becomes num(1).
        Token tree = PlasmaTokenUtil.parseOperatorExpression(" 1 + 2*(3-4)", new String[]{"+", "-", "*"}, new String[]{"add", "sub", "mul"}, String::trim, "num");
        assertEquals("add(num(1) mul(num(2) sub(num(3) num(4))))", shape(tree));
        // Here the brackets put add under mul, the reverse of the tree above.
        assertEquals("mul(add(num(1) num(2)) num(3))", shape(PlasmaTokenUtil.parseOperatorExpression("(1+2)*3", new String[]{"+", "*"}, new String[]{"add", "mul"}, s -> s, "num")));
    }

    // A token as name(parameters), each parameter a nested token or its plain string
    private static String shape(Token token) {
        // A parameter without a token is read as its string. trim drops the last space before ")",
        // and a token with no parameters prints as name().
        StringBuilder builder = new StringBuilder(token.getName()).append('(');
        for (TokenParameters.Element element : token.getParameters()) {
            builder.append(element.getToken().map(TokenizingTest::shape).orElseGet(() -> element.getString().get())).append(' ');
        }
        return builder.toString().trim() + ")";
    }

}
