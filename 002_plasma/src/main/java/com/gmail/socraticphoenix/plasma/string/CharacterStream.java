package com.gmail.socraticphoenix.plasma.string;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.Optional;
import java.util.function.Predicate;

public class CharacterStream extends PlasmaObject {
    private String content;
    private int index;

    public CharacterStream(String content) {
        this.content = content;
        this.index = 0;
    }

    public boolean hasNext() {
        return this.index < this.content.length();
    }

    public Optional<Character> next() {
        // Advances only when a character is returned; at the end it returns empty and stays put.
        return this.hasNext() ? Optional.of(this.content.charAt(this.index++)) : Optional.empty();
    }

    public boolean isNext(char c) {
        return this.hasNext() && this.content.charAt(this.index) == c;
    }

    public void consumeAll(char c) {
        while (this.isNext(c)) {
            this.index++;
        }
    }

    public String remaining() {
        // Does not advance the stream.
        return this.content.substring(this.index);
    }

    /**
     * Reads up to, not including, the first character that meets the end condition outside
     * brackets and quotes and not escaped.
     *
     * @param unescape Whether an escaped character is read as what the escaper maps it to, rather
     *                 than as the escape character and itself
     */
    public String nextUntil(Predicate<Character> end, BracketCounter counter, QuotationTracker tracker, Escaper escaper, boolean unescape) {
        StringBuilder builder = new StringBuilder();
        while (this.hasNext()) {
            char c = this.content.charAt(this.index);
            // An escape as the last character has nothing after it and is handled as a plain
            // character.
            if (escaper.isEscape(c) && this.index + 1 < this.content.length()) {
                char escaped = this.content.charAt(this.index + 1);
                if (unescape) {
                    builder.append(escaper.unescape(escaped));
                } else {
                    builder.append(c).append(escaped);
                }
                // Escaped pairs skip the end test, counter and tracker, so an escaped quote or
                // bracket changes no state.
                this.index += 2;
                continue;
            }
            // The end test comes before counting: with end ')' and depth 1, the first ')' is kept
            // and closes the bracket, and only a later one stops the scan. The end character is
            // not consumed.
            if (end.test(c) && counter.isBalanced() && !tracker.isQuoted()) {
                break;
            }
            // Brackets inside quotes are not counted. The counter and tracker are the caller's and
            // keep their state after return.
            if (!tracker.isQuoted() && counter.isCounting(c)) {
                counter.consider(c);
            }
            // The tracker sees every unescaped character, including the quote characters
            // themselves.
            tracker.consider(c);
            builder.append(c);
            this.index++;
        }
        return builder.toString();
    }

}
