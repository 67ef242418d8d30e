/*
 * Tokenizes a string as a fixed sequence of parts. A Pattern built from each element's
 * restriction, in order, cuts the source into pieces, and piece i is tokenized by element i. The
 * pattern is rebuilt whenever an element is added or the restriction is requested, so it always
 * matches the current list. Because it is itself a TokenizerElement, one tokenizer can be nested
 * in another.
 */
package com.gmail.socraticphoenix.plasma.tokens.tokenization;

import com.gmail.socraticphoenix.plasma.string.pattern.Pattern;
import com.gmail.socraticphoenix.plasma.string.pattern.PatternRestriction;
import com.gmail.socraticphoenix.plasma.tokens.Token;

import java.util.ArrayList;
import java.util.List;

//merges TokenizerElements together
public class Tokenizer extends TokenizerElement implements TokenizerPiece {
    private Pattern pattern;
    private Pattern.Type type;
    private List<TokenizerElement> tokenizerElements;
    
    public Tokenizer(List<TokenizerElement> elements, Pattern.Type type) {
        // The superclass restriction and piece stay null, because restriction() and tokenize are
        // both overridden here.
        super(null, null);
        this.tokenizerElements = elements;
        this.type = type;
        refreshPattern();
    }
    
    /**
     * Adds to the list given to the constructor, so that list must be mutable.
     */
    public void addElement(TokenizerElement element) {
        this.tokenizerElements.add(element);
        refreshPattern();
    }
    
    public void refreshPattern() {
        List<PatternRestriction> restrictions = new ArrayList<>();
        tokenizerElements.stream().map(TokenizerElement::restriction).forEach(restrictions::add);
        pattern = new Pattern(restrictions, type);
    }
    
    @Override
    public List<Token> tokenize(String source) {
        List<Token> tokens = new ArrayList<>();
        List<String> pieces = pattern.piece(source);
        // The pattern must produce exactly one piece per element. Otherwise the pairing by index
        // is impossible and an IllegalStateException is thrown.
        if(pieces.size() != tokenizerElements.size()) {
            throw new IllegalStateException("Split amount is not equal to equal to element amount!");
        } else {
            for(int i = 0; i < pieces.size(); i++) {
                String piece = pieces.get(i);
                TokenizerElement element = tokenizerElements.get(i);
                tokens.addAll(element.tokenize(piece));
            }
        }
        
        return tokens;
    }

    @Override
    public Pattern restriction() {
        // Rebuilding here picks up elements added directly to the shared list without using
        // addElement.
        refreshPattern();
        return pattern;
    }
}
