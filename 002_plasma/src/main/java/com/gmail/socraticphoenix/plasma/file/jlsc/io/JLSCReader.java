/*
 * Parses the body text of a compound or an array into a JLSCCompound or JLSCArray, always with the
 * default syntax. Both read methods loop the same way: skip() drops whitespace and separators,
 * then a line starting with '#' is consumed as a comment, and anything else is read as an entry.
 * For a compound, an entry is a key cut at the colon followed by a value. For an array, it is a
 * bare value. Comments collected in a compound attach to the next pair, while comments in an array
 * are discarded. value() cuts the raw value text, splits off its properties and hands both to
 * JLSCUtil.parse.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.io;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCPairComment;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCPair;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.string.BracketCounter;
import com.gmail.socraticphoenix.plasma.string.CharacterStream;
import com.gmail.socraticphoenix.plasma.string.Escaper;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;
import com.gmail.socraticphoenix.plasma.string.QuotationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads JLSC text in the default syntax. A compound body is a list of {@code key: value} entries,
 * one per line or separated by commas, each after any {@code # comment} lines that belong to it; a
 * key holding special characters is quoted and escaped. An array body is a list of values.
 */
public class JLSCReader extends PlasmaObject {

    /**
     * @param content The entries of a compound, without surrounding braces
     */
    public static JLSCCompound read(String content) throws JLSCException {
        JLSCSyntax syntax = JLSCSyntax.DEFAULT;
        JLSCCompound compound = new JLSCCompound();
        CharacterStream stream = new CharacterStream(content);
        List<JLSCPairComment> comments = new ArrayList<>();
        // skip() returns false once only whitespace and separators remain, which ends the loop, so
        // empty content gives an empty compound.
        while (JLSCReader.skip(stream, syntax)) {
            if (stream.isNext('#')) {
                // Comments build up here until the next pair is made, so comments after the last
                // pair are dropped when the loop ends.
                comments.add(new JLSCPairComment(JLSCReader.comment(stream)));
                continue;
            }
            // Only the double quote is tracked and no brackets are registered, so the key ends at
            // the first colon outside quotes; a backslash lets a quote sit inside a quoted key.
            QuotationTracker tracker = new QuotationTracker();
            tracker.registerQuote('"');
            String key = stream.nextUntil(syntax.keyValueDelimiter(), new BracketCounter(), tracker, new Escaper('\\', new HashMap<>()), false).trim();
            // Running out of text means no colon was found, e.g. content "name" with no colon
            // throws here.
            if (!stream.hasNext()) {
                throw new JLSCException("Expected a key-value delimiter after \"" + key + "\"");
            }
            // Consumes the colon so that value() starts reading just after it.
            stream.next();
            // The length check keeps a lone quote from counting as both opening and closing; e.g.
            // "a:b" in quotes becomes a:b after shaving and de-escaping.
            if (key.length() > 1 && key.startsWith("\"") && key.endsWith("\"")) {
                key = PlasmaStringUtil.deEscape(PlasmaStringUtil.shave(key));
            }
            // The key doubles as the place named in error messages.
            JLSCPair pair = new JLSCPair(key, JLSCReader.value(stream, syntax, key));
            pair.getComments().addAll(comments);
            // A fresh list starts the comments for the next pair.
            comments = new ArrayList<>();
            compound.put(pair);
        }
        return compound;
    }

    /**
     * @param content The values of an array, without surrounding brackets
     */
    public static JLSCArray readArray(String content) throws JLSCException {
        JLSCSyntax syntax = JLSCSyntax.DEFAULT;
        JLSCArray array = new JLSCArray();
        CharacterStream stream = new CharacterStream(content);
        while (JLSCReader.skip(stream, syntax)) {
            if (stream.isNext('#')) {
                // The comment is read only to move the stream past it.
                JLSCReader.comment(stream);
            } else {
                // The place reads "index 0" for the first element, "index 1" for the second, and
                // so on.
                array.add(JLSCReader.value(stream, syntax, "index " + array.size()));
            }
        }
        return array;
    }

    /**
     * Reads up to the first comma or line break outside {} [] () and double quotes, so a nested
     * compound or array spanning several lines stays one raw string; the delimiter itself is left
     * for the next skip().
     */
    private static JLSCValue value(CharacterStream stream, JLSCSyntax syntax, String place) throws JLSCException {
        BracketCounter counter = new BracketCounter();
        counter.registerBrackets('{', '}');
        counter.registerBrackets('[', ']');
        counter.registerBrackets('(', ')');
        QuotationTracker tracker = new QuotationTracker();
        tracker.registerQuote('"');
        String raw = stream.nextUntil(syntax.nonConsumableDelimiter(), counter, tracker, new Escaper('\\', new HashMap<>()), false).trim();
        // Empty text, e.g. "a:" followed directly by a line break, throws "Expected a value at a".
        if (raw.isEmpty()) {
            throw new JLSCException("Expected a value at " + place);
        }
        // Splits the raw text into the value text (A) and its list of value properties (B).
        Pair<String, List<JLSCValueProperty>> parsed = JLSCUtil.parseValue(raw);
        try {
            return JLSCUtil.parse(parsed.getA(), parsed.getB(), syntax);
        } catch (JLSCException e) {
            // Wraps the cause so the message says which key or index failed.
            throw new JLSCException("Error while parsing value at " + place, e);
        }
    }

    /**
     * Skips ignored characters and value delimiters
     * @return Whether anything is left
     */
    private static boolean skip(CharacterStream stream, JLSCSyntax syntax) {
        // The negated predicate stops at the first character that is neither ignored nor a
        // delimiter; the '\0' escaper and empty trackers give no character special meaning.
        stream.nextUntil(syntax.ignore().or(syntax.nonConsumableDelimiter()).negate(), new BracketCounter(), new QuotationTracker(), new Escaper('\0', new HashMap<>()), false);
        return stream.hasNext();
    }

    /**
     * Reads a comment line
     * @return Its text after "#" and one space
     */
    private static String comment(CharacterStream stream) {
        // The caller has already seen '#', so the line has at least one character and substring(1)
        // drops it; only one space is removed, so "#  hi" yields " hi".
        String line = stream.nextUntil(c -> c == '\n' || c == '\r', new BracketCounter(), new QuotationTracker(), new Escaper('\0', new HashMap<>()), false).substring(1);
        return line.startsWith(" ") ? line.substring(1) : line;
    }

}
