package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks whether a run of characters is inside a quote; a quote is closed by the same character
 * that opened it.
 */
public class QuotationTracker extends PlasmaObject {
    private Set<Character> quotes = new HashSet<>();
    private Character open;

    public void registerQuote(char quote) {
        this.quotes.add(quote);
    }

    /**
     * While a quote is open, only its own character closes it. Other registered quotes are plain
     * characters, so quotes do not nest.
     */
    public void consider(char c) {
        if (this.open == null && this.quotes.contains(c)) {
            this.open = c;
        } else if (this.open != null && this.open == c) {
            this.open = null;
        }
    }

    public boolean isQuoted() {
        return this.open != null;
    }

}
