/*
 * Static factories that build TokenizerElement objects from lambdas and combine existing elements
 * into new ones with merged restrictions.
 */
package com.gmail.socraticphoenix.plasma.tokens.tokenization;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.function.ValueCreator;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestriction;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestrictions;
import com.gmail.socraticphoenix.plasma.tokens.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public class TokenizerElements extends PlasmaObject {
    
    public static ListTokenDefinition.Builder list() {
        return ListTokenDefinition.builder();
    }
    
    public static TokenizerElement element(TokenizerPiece piece, PatternRestriction restriction) {
        return new TokenizerElement(restriction, piece);
    }
    
    /**
     * Accepts text matching the restriction but yields an empty token list.
     */
    public static TokenizerElement ignore(PatternRestriction restriction) {
        return element(string -> new ArrayList<>(), restriction);
    }
    
    /**
     * Yields one token with the given name whose single element is the matched string.
     */
    public static TokenizerElement wrap(PatternRestriction restriction, String name) {
        return element(string -> PlasmaListUtil.buildList(new Token(name).addElement(string)), restriction);
    }
    
    /**
     * Keeps the inner restriction and groups all tokens from the inner element under one new named
     * token.
     */
    public static TokenizerElement wrap(TokenizerElement element, String name) {
        return element(string -> {
            List<Token> tokens = element.tokenize(string);
            Token token = new Token(name);
            tokens.forEach(token::addElement);
            return PlasmaListUtil.buildList(token);
        }, element.restriction());
    }

    /**
     * The input string is ignored, and the result comes only from the supplied creator on each
     * call.
     */
    public static TokenizerElement fullMap(PatternRestriction restriction, ValueCreator<List<Token>> result) {
        return element(string -> result.create(), restriction);
    }

    public static TokenizerElement map(PatternRestriction restriction, ValueCreator<Token> result) {
        return element(string -> PlasmaListUtil.buildList(result.create()), restriction);
    }

    /**
     * Every element tokenizes the whole string and the token lists are concatenated in argument
     * order. The restriction combines all of theirs with PatternRestrictions.and.
     */
    public static TokenizerElement and(TokenizerElement... elements) {
        PatternRestriction[] restrictions = new PatternRestriction[elements.length];
        for(int i = 0; i < elements.length; i++) {
            restrictions[i] = elements[i].restriction();
        }

        return element(string -> {
            List<Token> tokens = new ArrayList<>();
            Stream.of(elements).forEach(element -> tokens.addAll(element.tokenize(string)));
            return tokens;
        }, PatternRestrictions.and(restrictions));
    }

    /**
     * Only the first element whose restriction accepts the string is used. If none accepts it, the
     * result is an empty list.
     */
    public static TokenizerElement or(TokenizerElement... elements) {
        PatternRestriction[] restrictions = new PatternRestriction[elements.length];
        for(int i = 0; i < elements.length; i++) {
            restrictions[i] = elements[i].restriction();
        }

        return element(string -> {
            List<Token> tokens = new ArrayList<>();
            Optional<TokenizerElement> elementOptional = Stream.of(elements).filter(element -> element.restriction().meetsRestriction(string).isSuccessful()).findFirst();
            if(elementOptional.isPresent()) {
                tokens.addAll(elementOptional.get().tokenize(string));
            }
            return tokens;
        }, PatternRestrictions.or(restrictions));
    }
    
    /**
     * Only the restriction is wrapped with PatternRestrictions.cleaned, and the text reaches the
     * inner element unchanged.
     */
    public static TokenizerElement cleanedPattern(TokenizerElement element) {
        return element(element::tokenize, PatternRestrictions.cleaned(element.restriction()));
    }
    
    /**
     * Only the text is passed through PatternRestrictions.clean before tokenizing, and the
     * restriction is unchanged.
     */
    public static TokenizerElement cleanedTokenizer(TokenizerElement element) {
        return element(string -> element.tokenize(PatternRestrictions.clean(string)), element.restriction());
    }

    /**
     * Combines both: the restriction is wrapped as cleaned and the text is cleaned before
     * tokenizing.
     */
    public static TokenizerElement cleaned(TokenizerElement element) {
        return element(string -> element.tokenize(PatternRestrictions.clean(string)), PatternRestrictions.cleaned(element.restriction()));
    }
    
}
