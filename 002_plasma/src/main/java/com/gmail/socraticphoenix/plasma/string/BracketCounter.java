/*
 * Tracks one depth per registered bracket pair, all starting at zero. consider changes the depths
 * one character at a time, and isBalanced reports whether every depth is back at zero. Callers
 * such as CharacterStream ask isCounting before passing a character to consider.
 */
package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the nesting depth of each registered pair of brackets, one character at a time.
 */
public class BracketCounter extends PlasmaObject {
    private Map<Pair<Character, Character>, Integer> counts = new LinkedHashMap<>();

    public void registerBrackets(char open, char close) {
        this.counts.put(Pair.of(open, close), 0);
    }

    /**
     * @return A new counter with the same brackets and every count at zero
     */
    public BracketCounter reset() {
        BracketCounter counter = new BracketCounter();
        // Copies only the pairs; the original counter's depths are left unchanged.
        this.counts.keySet().forEach(pair -> counter.counts.put(pair, 0));
        return counter;
    }

    public boolean isCounting(char c) {
        return this.counts.keySet().stream().anyMatch(pair -> pair.getA() == c || pair.getB() == c);
    }

    public void consider(char c) {
        for (Map.Entry<Pair<Character, Character>, Integer> entry : this.counts.entrySet()) {
            // If open and close are the same character, only the open branch runs, so the depth
            // only rises.
            if (entry.getKey().getA() == c) {
                entry.setValue(entry.getValue() + 1);
            } else if (entry.getKey().getB() == c) {
                // Depths can go below zero: a lone ")" gives -1, and isBalanced is then false.
                entry.setValue(entry.getValue() - 1);
            }
        }
    }

    public boolean isBalanced() {
        return this.counts.values().stream().allMatch(i -> i == 0);
    }

    public Map<Pair<Character, Character>, Integer> getCounts() {
        // Returns the live map, so changes made through it change this counter.
        return this.counts;
    }

}
