/*
 * Describes the outcome of a parse as a tree. Each node has a Type, a message joined from
 * arbitrary parts, a line number (-1 unless set), child results, a debug flag and a success
 * rating. Factories build nodes of one Type, with or without children, and Builder assembles any
 * mix. The as*, atLine and deep* methods never mutate; each returns a new node that copies the
 * other fields, and the deep variants apply the change to every descendant. deepMessage then
 * renders the tree as indented text.
 */
package com.gmail.socraticphoenix.plasma.base.result;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.StandardMessages;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ParseResult extends PlasmaObject {
    private String message;
    private Type type;
    private List<ParseResult> subParseResults;
    /**
     * Passed to StandardMessages.atLine when rendering; every factory sets -1, and only atLine,
     * deepAtLine or Builder.line give a real value.
     */
    private int line;
    private boolean isDebug;
    /**
     * Stays 0 unless set through asPartialSuccess or deepAsPartialSuccess; it is shown in brackets
     * only when rendering with debug.
     */
    private int successRating;

    /**
     * The message parts are joined into one string once, here, so the node keeps only that string
     * and not the objects passed in.
     */
    public ParseResult(Type type, List<ParseResult> subs, int line, Object... message) {
        this.type = type;
        this.subParseResults = subs;
        this.message = PlasmaStringUtil.join(message);
        this.line = line;
        this.isDebug = false;
        this.successRating = 0;
    }

    /**
     * The list-taking factories keep the caller's list as the children, while the varargs-only
     * overloads below start with a fresh empty list.
     */
    public static ParseResult patternMismatch(List<ParseResult> subs, Object... message) {
        return new ParseResult(Type.PATTERN_MISMATCH, subs, -1, message);
    }

    public static ParseResult syntaxInvalid(List<ParseResult> subs, Object... message) {
        return new ParseResult(Type.SYNTAX_INVALID, subs, -1, message);
    }

    public static ParseResult programInvalid(List<ParseResult> subs, Object... message) {
        return new ParseResult(Type.PROGRAM_INVALID, subs, -1, message);
    }

    public static ParseResult successful(List<ParseResult> subs) {
        return new ParseResult(Type.SUCCESSFUL, subs, -1, "Successful");
    }

    public static ParseResult patternMismatch(Object... message) {
        return new ParseResult(Type.PATTERN_MISMATCH, new ArrayList<>(), -1, message);
    }

    public static ParseResult syntaxInvalid(Object... message) {
        return new ParseResult(Type.SYNTAX_INVALID, new ArrayList<>(), -1, message);
    }

    public static ParseResult programInvalid(Object... message) {
        return new ParseResult(Type.PROGRAM_INVALID, new ArrayList<>(), -1, message);
    }

    public static ParseResult successful() {
        return new ParseResult(Type.SUCCESSFUL, new ArrayList<>(), -1, "Successful");
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Prefixes the message with the Type constant's name, e.g. "SYNTAX_INVALID: " followed by the
     * message.
     */
    public String getDetailedMessage() {
        return PlasmaStringUtil.join(this.type, ": ", this.getMessage());
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public int getSuccessRating() {
        return this.successRating;
    }

    /**
     * A node prints as a plain leaf when it has no children, or when debug is off and every child
     * is debug-flagged. Otherwise its line is wrapped by causedBy and its visible children follow
     * one indent deeper. Example: a node whose only child is debug-flagged prints as a leaf with
     * withDebug false, but with withDebug true it prints its rating, the causedBy line and then
     * the child.
     */
    private String deepMessage(boolean withDebug, int indent) {
        String ind = PlasmaStringUtil.indent(indent);
        String ls = System.lineSeparator();
        StringBuilder builder = new StringBuilder();
        if (this.subParseResults.isEmpty() || !(withDebug || this.subParseResults.stream().filter(parseResult -> !parseResult.isDebug()).findFirst().isPresent())) {
            builder.append(ind);
            if (withDebug) {
                builder.append("[").append(this.getSuccessRating()).append("] ");
            }

            builder.append(StandardMessages.atLine(this.getDetailedMessage(), this.getLine())).append(ls);
        } else {
            builder.append(ind);
            if (withDebug) {
                builder.append("[").append(this.getSuccessRating()).append("] ");
            }

            builder.append(StandardMessages.atLine(StandardMessages.causedBy(this.getDetailedMessage()), this.getLine())).append(ls);

            // Uses the same visibility rule as the branch test above, so this loop always emits at
            // least one child.
            this.subParseResults.stream().filter(parseResult -> withDebug || !parseResult.isDebug()).forEach(parseResult -> builder.append(parseResult.deepMessage(withDebug, indent + 1)));
        }

        return builder.toString();
    }

    public String deepMessage(boolean withDebug) {
        return this.deepMessage(withDebug, 0);
    }

    /**
     * Rates only this node; its children keep their own ratings, unlike in deepAsPartialSuccess.
     */
    public ParseResult asPartialSuccess(int rating) {
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults(), this.getLine(), this.getMessage());
        parseResult.isDebug = this.isDebug();
        parseResult.successRating = rating;
        return parseResult;
    }

    public ParseResult deepAsPartialSuccess(int rating) {
        // Rebuilds every descendant with the same rating, so a debug rendering shows one rating
        // across the whole subtree.
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults().stream().map(res -> res.deepAsPartialSuccess(rating)).collect(Collectors.toList()), this.getLine(), this.getMessage());
        parseResult.isDebug = this.isDebug();
        parseResult.successRating = rating;
        return parseResult;
    }

    /**
     * Flags only this node. deepAsDebug also flags every descendant, which matters because
     * deepMessage filters each level by its children's own flags.
     */
    public ParseResult asDebug() {
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults(), this.getLine(), this.getMessage());
        parseResult.isDebug = true;
        parseResult.successRating = this.getSuccessRating();
        return parseResult;
    }

    /**
     * Keeps type, children, line, flag and rating, and replaces only the message with the newly
     * joined parts.
     */
    public ParseResult asMessage(Object... message) {
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults(), this.getLine(), message);
        parseResult.isDebug = this.isDebug();
        parseResult.successRating = this.getSuccessRating();
        return parseResult;
    }

    public ParseResult deepAsDebug() {
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults().stream().map(ParseResult::deepAsDebug).collect(Collectors.toList()), this.getLine(), this.getMessage());
        parseResult.isDebug = true;
        parseResult.successRating = this.getSuccessRating();
        return parseResult;
    }

    /**
     * Changes only this node's line; deepAtLine pushes the same line into every descendant.
     */
    public ParseResult atLine(int line) {
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults(), line, this.getMessage());
        parseResult.isDebug = this.isDebug();
        parseResult.successRating = this.getSuccessRating();
        return parseResult;
    }

    public ParseResult deepAtLine(int line) {
        ParseResult parseResult = new ParseResult(this.getType(), this.getSubResults().stream().map(p -> p.deepAtLine(line)).collect(Collectors.toList()), line, this.getMessage());
        parseResult.isDebug = this.isDebug();
        parseResult.successRating = this.getSuccessRating();
        return parseResult;
    }

    public int getLine() {
        return this.line;
    }

    public List<ParseResult> getSubResults() {
        return PlasmaListUtil.looseClone(this.subParseResults);
    }

    public String getMessage() {
        return this.message;
    }

    public Type getType() {
        return this.type;
    }

    public boolean isSuccessful() {
        return this.getType().successful();
    }

    /**
     * Only SUCCESSFUL and WARNING report success, so isSuccessful treats a warning as a pass,
     * while ERROR, UNKNOWN and COMBINATION count as failures.
     */
    public enum Type {
        PATTERN_MISMATCH{
            @Override
            public boolean successful() {
                return false;
            }
        },
        SYNTAX_INVALID{
            @Override
            public boolean successful() {
                return false;
            }
        },
        PROGRAM_INVALID{
            @Override
            public boolean successful() {
                return false;
            }
        },
        ERROR{
            @Override
            public boolean successful() {
                return false;
            }
        },
        SUCCESSFUL{
            @Override
            public boolean successful() {
                return true;
            }
        },
        UNKNOWN{
            @Override
            public boolean successful() {
                return false;
            }
        },
        COMBINATION{
            @Override
            public boolean successful() {
                return false;
            }
        },
        WARNING{
            @Override
            public boolean successful() {
                return true;
            }
        };

        public abstract boolean successful();

    }

    /**
     * Defaults to type UNKNOWN, no message parts, line -1 and no children. message and sub append
     * rather than replace, so repeated calls accumulate in call order.
     */
    public static class Builder {
        private Type type;
        private List<Object> message;
        private int line;
        private List<ParseResult> subs;

        public Builder() {
            this.type = Type.UNKNOWN;
            this.message = new ArrayList<>();
            this.line = -1;
            this.subs = new ArrayList<>();
        }

        public Builder line(int line) {
            this.line = line;
            return this;
        }

        public Builder sub(ParseResult... parseResults) {
            this.subs.addAll(PlasmaListUtil.buildList(parseResults));
            return this;
        }

        public Builder message(Object... message) {
            this.message.addAll(PlasmaListUtil.buildList(message));
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public ParseResult build() {
            // Copies the child list, so later sub calls on this builder don't reach results that
            // were already built.
            return new ParseResult(this.type, new ArrayList<>(this.subs), this.line, this.message.toArray());
        }

    }
}
