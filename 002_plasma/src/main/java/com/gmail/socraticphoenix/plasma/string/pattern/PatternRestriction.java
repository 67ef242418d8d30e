/*
 * Single-method check that judges a string and returns a ParseResult.
 */
package com.gmail.socraticphoenix.plasma.string.pattern;

import com.gmail.socraticphoenix.plasma.base.result.ParseResult;

@FunctionalInterface
public interface PatternRestriction {

    ParseResult meetsRestriction(String string);

}
