package com.gmail.socraticphoenix.plasma.file.jlsc.io;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.function.Predicate;

/**
 * The characters that structure JLSC text.
 */
public class JLSCSyntax extends PlasmaObject {
    /**
     * A colon between key and value; whitespace around tokens is ignored; a comma or line break
     * ends a value.
     */
    public static final JLSCSyntax DEFAULT = new JLSCSyntax(c -> c == ':', Character::isWhitespace, c -> c == ',' || c == '\n' || c == '\r');

    /**
     * Each predicate is tested one character at a time.
     */
    private Predicate<Character> keyValueDelimiter;
    private Predicate<Character> ignore;
    /**
     * Non-consumable: the reader stops before this character and leaves it in the stream, and skip
     * discards it afterwards.
     */
    private Predicate<Character> nonConsumableDelimiter;

    /**
     * JLSCReader.read and readArray always use DEFAULT, whatever syntax is built here.
     */
    public JLSCSyntax(Predicate<Character> keyValueDelimiter, Predicate<Character> ignore, Predicate<Character> nonConsumableDelimiter) {
        this.keyValueDelimiter = keyValueDelimiter;
        this.ignore = ignore;
        this.nonConsumableDelimiter = nonConsumableDelimiter;
    }

    public Predicate<Character> keyValueDelimiter() {
        return this.keyValueDelimiter;
    }

    public Predicate<Character> ignore() {
        return this.ignore;
    }

    /**
     * @return The characters that end a value outside brackets and quotes
     */
    public Predicate<Character> nonConsumableDelimiter() {
        return this.nonConsumableDelimiter;
    }

}
