/*
 * Holds a token's parameters as an ordered list of elements, each wrapping either a nested token
 * or a string. add appends and iteration returns the elements in insertion order, so callers read
 * the parameters back in the order a Token received them.
 */
package com.gmail.socraticphoenix.plasma.tokens;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class TokenParameters extends PlasmaObject implements Iterable<TokenParameters.Element> {
    private List<Element> elements = new ArrayList<>();

    public void add(Element element) {
        this.elements.add(element);
    }

    @Override
    public Iterator<Element> iterator() {
        return this.elements.iterator();
    }

    /**
     * One parameter: either a nested token or a plain string.
     */
    public static class Element extends PlasmaObject {
        /**
         * Only one of token and string is set in practice: each of Token's two addElement
         * overloads passes null for the other, and the getters turn that null into an empty
         * Optional.
         */
        private Token token;
        private String string;

        public Element(Token token, String string) {
            this.token = token;
            this.string = string;
        }

        public Optional<Token> getToken() {
            return Optional.ofNullable(this.token);
        }

        public Optional<String> getString() {
            return Optional.ofNullable(this.string);
        }

    }

}
