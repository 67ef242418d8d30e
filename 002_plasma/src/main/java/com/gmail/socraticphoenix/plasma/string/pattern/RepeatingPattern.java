/*
 * Applies one restriction repeatedly, so a whole string must be covered by consecutive matching
 * prefixes; the type chooses the shortest or the longest matching prefix at each step. Each round
 * tests growing prefixes of the remaining text, strips the chosen match and continues until
 * nothing is left. A round where no prefix matches ends in a mismatch marked as a partial success,
 * carrying the number of pieces matched so far. An empty string matches with no pieces.
 */
package com.gmail.socraticphoenix.plasma.string.pattern;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.result.ParseResult;

public class RepeatingPattern extends PlasmaObject implements PatternRestriction {
    private PatternRestriction restriction;
    private Pattern.Type type;

    public RepeatingPattern(PatternRestriction restriction, Pattern.Type type) {
        this.restriction = restriction;
        this.type = type;
    }

    @Override
    public ParseResult meetsRestriction(String string) {
        // A type outside these two cases skips to the successful result at the end.
        switch (this.type) {
            // Takes the shortest matching prefix each round. With a restriction accepting only
            // "ab", "abab" matches twice and succeeds. "aba" matches once, then the lone "a" fails
            // as the last prefix tried, giving a mismatch with partial success 1.
            case FIRST_MATCH:
                int successRating = 0;
                ParseResult.Builder builder = ParseResult.builder();
                while(string.length() > 0) {
                    for(int i = 0; i < string.length(); i++) {
                        String sub = string.substring(0, i + 1);
                        ParseResult parseResult = this.restriction.meetsRestriction(sub);
                        if(parseResult.isSuccessful()) {
                            successRating++;
                            builder.sub(ParseResult.builder().type(ParseResult.Type.SUCCESSFUL).sub(parseResult).message("Successfully matched \"", sub, "\"").build());
                            // sub is a prefix, so removing its first literal occurrence strips it
                            // from the front.
                            string = string.replaceFirst(java.util.regex.Pattern.quote(sub), "");
                            break;
                        } else {
                            if (i == string.length() - 1) {
                                builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Matching failed");
                                builder.sub(parseResult);
                                return builder.build().asPartialSuccess(successRating);
                            }
                            // Prefixes that failed before a later one matched are kept only as
                            // deep debug sub-results.
                            builder.sub(parseResult.deepAsDebug());
                        }
                    }
                }
                if(!string.equals("")) {
                    builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Unfinished pattern, didn't expect \"", string, "\"").build();
                    return builder.build().asPartialSuccess(successRating);
                }
                return builder.type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
            // Keeps testing every prefix after a success, so the last and longest matching prefix
            // wins. A failure ends the round only when no prefix has matched by the final one.
            // With a restriction accepting "a" or "aa", "aaa" takes "aa" then "a", for a rating of
            // 2.
            case FARTHEST_MATCH:
                int successRating1 = 0;
                ParseResult.Builder builder1 = ParseResult.builder();

                while(string.length() > 0) {
                    boolean succesful = false;
                    String piece = string;
                    ParseResult success = null;
                    String subSuccess = "";
                    for(int i = 0; i < string.length(); i++) {
                        String sub = string.substring(0, i + 1);
                        ParseResult parseResult = this.restriction.meetsRestriction(sub);
                        if(parseResult.isSuccessful()) {
                            // Every matching prefix is recorded as debug; the chosen one also gets
                            // a summary entry after the loop.
                            builder1.sub(parseResult.asDebug());
                            success = parseResult;
                            subSuccess = sub;
                            piece = string.replaceFirst(java.util.regex.Pattern.quote(sub), "");
                            succesful = true;
                        } else {
                            if (i == string.length() - 1 && !succesful) {
                                builder1.type(ParseResult.Type.PATTERN_MISMATCH).message("Matching failed");
                                builder1.sub(parseResult);
                                return builder1.build().asPartialSuccess(successRating1);
                            }
                            builder1.sub(parseResult.deepAsDebug());
                        }
                    }
                    if(succesful) {
                        successRating1++;
                        builder1.sub(ParseResult.builder().type(ParseResult.Type.SUCCESSFUL).sub(success).message("Successfully matched \"", subSuccess, "\"").build());
                    }
                    string = piece;
                }
                if(!string.equals("")) {
                    builder1.type(ParseResult.Type.PATTERN_MISMATCH).message("Unfinished pattern, didn't expect \"", string, "\"").build();
                    return builder1.build().asPartialSuccess(successRating1);
                }
                return builder1.type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
        }

        return ParseResult.successful();
    }

}
