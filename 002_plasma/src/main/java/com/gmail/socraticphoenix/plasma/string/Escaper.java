package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.Map;

/**
 * An escape character and what each escaped character stands for; a character with no entry
 * stands for itself.
 */
public class Escaper extends PlasmaObject {
    private char escape;
    private Map<Character, Character> escapes;

    public Escaper(char escape, Map<Character, Character> escapes) {
        this.escape = escape;
        this.escapes = escapes;
    }

    public boolean isEscape(char c) {
        return this.escape == c;
    }

    public char unescape(char c) {
        // A character with no entry in the map is returned unchanged, so unknown escapes stand for
        // themselves.
        return this.escapes.getOrDefault(c, c);
    }

}
