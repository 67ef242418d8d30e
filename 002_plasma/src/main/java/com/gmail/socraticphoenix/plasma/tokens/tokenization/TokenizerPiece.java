/*
 * Single-method contract that turns a source string into a list of tokens, used as a lambda
 * target.
 */
package com.gmail.socraticphoenix.plasma.tokens.tokenization;

import com.gmail.socraticphoenix.plasma.tokens.Token;

import java.util.List;

@FunctionalInterface
public interface TokenizerPiece {
    
    List<Token> tokenize(String source);
    
}
