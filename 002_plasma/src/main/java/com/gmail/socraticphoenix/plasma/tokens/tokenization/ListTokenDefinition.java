/*
 * Splits a string on a regex, ignoring separators inside registered bracket pairs, and tokenizes
 * each piece. The builder supplies the separator (a comma by default), the bracket pairs and the
 * candidate elements in order. For each piece, the first element whose restriction accepts it
 * produces tokens, and all results are concatenated in piece order.
 */
package com.gmail.socraticphoenix.plasma.tokens.tokenization;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.string.BracketCounter;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;
import com.gmail.socraticphoenix.plasma.tokens.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

//splits input and tokenizes each piece with the first matching element
public class ListTokenDefinition extends PlasmaObject implements TokenizerPiece {
    private String regex;
    private List<TokenizerElement> elements;
    /**
     * Each pair is an opening and a closing character registered on a fresh BracketCounter for
     * every call.
     */
    private List<Pair<Character, Character>> brackets;

    public ListTokenDefinition(String regex, List<TokenizerElement> elements, List<Pair<Character, Character>> brackets) {
        this.regex = regex;
        this.elements = elements;
        this.brackets = brackets;
    }
    
    @Override
    public List<Token> tokenize(String string) {
        // A new counter per call means no bracket depth carries over between tokenize calls.
        BracketCounter counter = new BracketCounter();
        this.brackets.forEach(pair -> counter.registerBrackets(pair.getA(), pair.getB()));
        List<String> pieces = PlasmaStringUtil.split(string, this.regex, counter, true);
        List<Token> tokens = new ArrayList<>();
        pieces.forEach(piece -> {
            // Elements are tried in insertion order. A piece that no element accepts is silently
            // dropped and adds no tokens.
            Optional<TokenizerElement> target = this.elements.stream().filter(element -> element.restriction().meetsRestriction(piece).isSuccessful()).findFirst();
            if(target.isPresent()) {
                tokens.addAll(target.get().tokenize(piece));
            }
        });
        return tokens;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends PlasmaObject {
        /**
         * Treated as a regular expression by PlasmaStringUtil.split and defaults to a comma.
         */
        private String regex = ",";
        private List<TokenizerElement> elements = new ArrayList<>();
        private List<Pair<Character, Character>> brackets = new ArrayList<>();

        public Builder regex(String regex) {
            this.regex = regex;
            return this;
        }

        public Builder balanceBrackets(char left, char right) {
            this.brackets.add(Pair.of(left, right));
            return this;
        }

        public Builder element(TokenizerElement element) {
            this.elements.add(element);
            return this;
        }
        
        /**
         * Hands over the builder's own lists without copying, so calling element or
         * balanceBrackets after build also changes the built definition.
         */
        public ListTokenDefinition build() {
            return new ListTokenDefinition(this.regex, this.elements, this.brackets);
        }
    }
}
