/*
 * Parses an operator expression into a tree of Token objects using an ordered operator list, where
 * earlier operators bind more loosely. The main method edits the text, strips enclosing
 * parentheses, splits on the first operator outside parentheses, and recurses on each piece with
 * the remaining operators. The helper rebuilds pieces that are already tokens so their string
 * leaves get parsed too. Text with no operators left becomes a single token named singleName.
 */
package com.gmail.socraticphoenix.plasma.tokens;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.function.ParametrizedValueCreator;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.stream.Stream;

public class PlasmaTokenUtil extends PlasmaObject {
    
    /**
     * Uses the given operators and names as the restart lists as well, so text inside parentheses
     * is parsed against the full list again.
     */
    public static Token parseOperatorExpression(String raw, String[] operators, String[] names, ParametrizedValueCreator<String, String> editor, String singleName) {
        return parseOperatorExpression(raw, operators, names, operators, names, editor, singleName);
    }
    
    /**
     * names must be at least as long as operators, because both are shortened together using the
     * operator count. For example, with operators {"+","*"}, "a+b*c" splits into "a" and "b*c".
     * "a" ends up as a singleName token, and "b*c" becomes a token named after "*".
     */
    public static Token parseOperatorExpression(String raw, String[] operators, String[] names, String[] aOperators, String[] aNames, ParametrizedValueCreator<String, String> editor, String singleName) {
        raw = editor.create(raw);
        // Text wrapped in outer parentheses is shaved and parsed again from the restart lists, not
        // from the current, possibly shortened, list.
        if(PlasmaStringUtil.isOverlyBalanced(raw, '(', ')', true) && raw.startsWith("(") && raw.endsWith(")")) {
            return parseOperatorExpression(PlasmaStringUtil.shave(raw), aOperators, aNames, editor, singleName);
        } else if (operators.length <= 0) {
            Token token = new Token(singleName);
            return token.addElement(raw);
        } else {
            String[] pieces = PlasmaStringUtil.splitNotInParenthesis(raw, operators[0], '(', ')', true);
            // If the current operator does not split the text, drop that operator and its name and
            // try the next one.
            if (!raw.contains(operators[0]) || pieces.length == 1) {
                String[] newOps = new String[operators.length - 1];
                System.arraycopy(operators, 1, newOps, 0, newOps.length);
                String[] newNames = new String[operators.length - 1];
                System.arraycopy(names, 1, newNames, 0, newNames.length);
                return parseOperatorExpression(raw, newOps, newNames, aOperators, aNames, editor, singleName);
            } else {
                Token token = new Token(names[0]);
                Stream.of(pieces).forEach(token::addElement);
                // Pieces are first collected in a throwaway token and then copied into actual,
                // each one parsed further with the lower-precedence operators removed.
                Token actual = new Token(names[0]);
                String[] newOps = new String[operators.length - 1];
                System.arraycopy(operators, 1, newOps, 0, newOps.length);
                String[] newNames = new String[operators.length - 1];
                System.arraycopy(names, 1, newNames, 0, newNames.length);
                for (TokenParameters.Element element : token.getParameters()) {
                    if (element.getToken().isPresent()) {
                        actual.addElement(recursiveReEvaluate(element.getToken().get(), newOps, newNames, editor, singleName));
                    } else {
                        actual.addElement(parseOperatorExpression(element.getString().get(), newOps, newNames, aOperators, aNames, editor, singleName));
                    }
                }
                return actual;
            }
        }
    }

    /**
     * Rebuilds a token under the same name, parsing each string element with the given operators.
     * The shortened operator list also becomes the restart list for parentheses here.
     */
    private static Token recursiveReEvaluate(Token token, String[] operators, String[] names, ParametrizedValueCreator<String, String> editor, String singleName) {
        Token actual = new Token(token.getName());
        for(TokenParameters.Element element : token.getParameters()) {
            if(element.getToken().isPresent()) {
                actual.addElement(recursiveReEvaluate(element.getToken().get(), operators, names, editor, singleName));
            } else {
                actual.addElement(parseOperatorExpression(element.getString().get(), operators, names, editor, singleName));
            }
        }
        return actual;
    }
    
}
