/*
 * Pairs a pattern restriction, which decides whether a string fits, with a TokenizerPiece that
 * turns the string into tokens. Callers check the restriction first and then call tokenize.
 */
package com.gmail.socraticphoenix.plasma.tokens.tokenization;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestriction;
import com.gmail.socraticphoenix.plasma.tokens.Token;

import java.util.List;

public class TokenizerElement extends PlasmaObject implements TokenizerPiece {
    /**
     * Not consulted by tokenize. Callers test it themselves before delegating.
     */
    private PatternRestriction restriction;
    private TokenizerPiece tokenizerPiece;

    public TokenizerElement(PatternRestriction restriction, TokenizerPiece piece) {
        this.restriction = restriction;
        this.tokenizerPiece = piece;
    }

    /**
     * Delegates without checking the restriction against source.
     */
    @Override
    public List<Token> tokenize(String source) {
        return tokenizerPiece.tokenize(source);
    }

    public PatternRestriction restriction() {
        return this.restriction;
    }
}
