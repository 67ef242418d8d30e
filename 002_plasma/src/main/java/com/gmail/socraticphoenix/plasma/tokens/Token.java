package com.gmail.socraticphoenix.plasma.tokens;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

/**
 * A named node of a token tree, whose parameters are plain strings and nested tokens in order.
 */
public class Token extends PlasmaObject {
    private String name;
    private TokenParameters parameters;

    public Token(String name) {
        this.name = name;
        this.parameters = new TokenParameters();
    }

    public Token addElement(String element) {
        // A string element carries a null token and a token element a null string, so each element
        // from here has one side filled.
        this.parameters.add(new TokenParameters.Element(null, element));
        return this;
    }

    /**
     * Both overloads return this so additions chain.
     */
    public Token addElement(Token element) {
        this.parameters.add(new TokenParameters.Element(element, null));
        return this;
    }

    public String getName() {
        return this.name;
    }

    public TokenParameters getParameters() {
        return this.parameters;
    }

}
