/*
 * Matches a string as consecutive segments, one per restriction, taken in list order from the
 * front of the remaining input. FIRST_MATCH gives each restriction the shortest prefix it accepts.
 * FARTHEST_MATCH gives it the longest. piece returns the segments found before the first
 * restriction that accepts no prefix. meetsRestriction succeeds only if every restriction matches
 * and no input is left. Otherwise it returns a mismatch marked as a partial success with the
 * number of restrictions matched. When the input runs out, each remaining restriction is tested
 * against "" instead.
 */
package com.gmail.socraticphoenix.plasma.string.pattern;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.result.ParseResult;

import java.util.ArrayList;
import java.util.List;

public class Pattern extends PlasmaObject implements PatternRestriction {
    private List<PatternRestriction> restrictions;
    private Type type;

    public Pattern(List<PatternRestriction> restrictions, Type type) {
        this.restrictions = restrictions;
        this.type = type;
    }

    /**
     * The restriction is added to the list given to the constructor.
     */
    public void addRestriction(PatternRestriction restriction) {
        restrictions.add(restriction);
    }

    /**
     * Unlike meetsRestriction, leftover input is not checked here. A result with fewer segments
     * than restrictions shows where matching stopped.
     */
    public List<String> piece(String string) {
        String in = string;
        List<String> strings = new ArrayList<>();
        switch (this.type) {
            case FIRST_MATCH:
                for(PatternRestriction restriction : this.restrictions) {
                    // Once the input is used up, each remaining restriction must accept "".
                    if (in.isEmpty()) {
                        if (!restriction.meetsRestriction(in).isSuccessful()) {
                            return strings;
                        }
                        // For empty input the prefix loop below does not run, so the accepted
                        // empty segment is recorded here.
                        strings.add(in);
                    }
                    // Prefixes are tried from length 1 upward, and the first accepted one is
                    // taken.
                    for (int i = 0; i < in.length(); i++) {
                        String sub = in.substring(0, i + 1);
                        ParseResult parseResult = restriction.meetsRestriction(sub);
                        if (parseResult.isSuccessful()) {
                            strings.add(sub);
                            in = in.replaceFirst(java.util.regex.Pattern.quote(sub), "");
                            break;
                        } else if (i == in.length() - 1) {
                            return strings;
                        }
                    }
                }
                break;
            case FARTHEST_MATCH:
                for(PatternRestriction restriction : this.restrictions) {
                    if (in.isEmpty() && !restriction.meetsRestriction(in).isSuccessful()) {
                        return strings;
                    }
                    boolean succesful = false;
                    // piece holds the input left after the longest accepted prefix. It starts as
                    // the whole input in case nothing is accepted.
                    String piece = in;
                    String subSuccess = "";
                    // Every prefix is tried, and later successes overwrite earlier ones. For a
                    // digits-only restriction on "12a", "1" and "12" pass and "12a" fails, so the
                    // segment is "12" and "a" remains.
                    for (int i = 0; i < in.length(); i++) {
                        String sub = in.substring(0, i + 1);
                        ParseResult parseResult = restriction.meetsRestriction(sub);
                        if (parseResult.isSuccessful()) {
                            subSuccess = sub;
                            piece = in.replaceFirst(java.util.regex.Pattern.quote(sub), "");
                            succesful = true;
                        } else if (i == in.length() - 1 && !succesful) {
                            return strings;
                        }
                    }
                    // When the input was already empty and the restriction accepted "", subSuccess
                    // is still "", so an empty segment is recorded.
                    strings.add(subSuccess);
                    in = piece;
                }
                break;
            default:
                break;
        }
        return strings;
    }

    @Override
    public ParseResult meetsRestriction(String string) {
        String in = string;
        // Counts the restrictions that have matched so far, and is reported with any partial
        // success.
        int successRating = 0;
        ParseResult.Builder builder = ParseResult.builder();
        switch (this.type) {
            case FIRST_MATCH:
                for(PatternRestriction restriction : this.restrictions) {
                    if (refusesEmpty(restriction, in, builder)) {
                        return builder.build().asPartialSuccess(successRating);
                    }
                    for (int i = 0; i < in.length(); i++) {
                        String sub = in.substring(0, i + 1);
                        ParseResult parseResult = restriction.meetsRestriction(sub);
                        if (parseResult.isSuccessful()) {
                            successRating++;
                            builder.sub(ParseResult.builder().type(ParseResult.Type.SUCCESSFUL).sub(parseResult).message("Successfully matched \"", sub, "\"").build());
                            in = in.replaceFirst(java.util.regex.Pattern.quote(sub), "");
                            break;
                        } else if (i == in.length() - 1) {
                            builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Matching failed");
                            builder.sub(parseResult);
                            return builder.build().asPartialSuccess(successRating);
                        }
                        // Failed shorter prefixes are kept as debug sub-results before the next,
                        // longer one is tried.
                        builder.sub(parseResult.deepAsDebug());
                    }
                }
                // All restrictions matched but input is left over, so the match is incomplete.
                if(!in.equals("")) {
                    builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Unfinished pattern, didn't expect \"", in, "\"").build();
                    return builder.build().asPartialSuccess(successRating);
                } else {
                    return builder.type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
                }
            case FARTHEST_MATCH:
                for(PatternRestriction restriction : this.restrictions) {
                    if (refusesEmpty(restriction, in, builder)) {
                        return builder.build().asPartialSuccess(successRating);
                    }
                    boolean succesful = false;
                    String piece = in;
                    ParseResult success = null;
                    String subSuccess = "";
                    for (int i = 0; i < in.length(); i++) {
                        String sub = in.substring(0, i + 1);
                        ParseResult parseResult = restriction.meetsRestriction(sub);
                        if (parseResult.isSuccessful()) {
                            // Every accepted prefix is attached as debug output. Only the final,
                            // longest one is wrapped as the success at the end.
                            builder.sub(parseResult.asDebug());
                            success = parseResult;
                            subSuccess = sub;
                            piece = in.replaceFirst(java.util.regex.Pattern.quote(sub), "");
                            succesful = true;
                        } else if (i == in.length() - 1 && !succesful) {
                            builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Matching failed");
                            builder.sub(parseResult);
                            return builder.build().asPartialSuccess(successRating);
                        } else {
                            builder.sub(parseResult.deepAsDebug());
                        }
                    }
                    if(succesful) {
                        // One per restriction matched, however many of its prefixes passed.
                        successRating++;
                        builder.sub(ParseResult.builder().type(ParseResult.Type.SUCCESSFUL).sub(success).message("Successfully matched \"", subSuccess, "\"").build());
                    }
                    in = piece;
                }
                if(!in.equals("")) {
                    builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Unfinished pattern, didn't expect \"", in, "\"").build();
                    return builder.build().asPartialSuccess(successRating);
                } else {
                    return builder.type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
                }
            default:
                break;
        }
        // Both cases return inside the switch, so only the default branch reaches this line.
        return ParseResult.successful();
    }

    // Once the input is used up, each remaining restriction must accept "".
    private static boolean refusesEmpty(PatternRestriction restriction, String in, ParseResult.Builder builder) {
        // Non-empty input is never refused here. The prefix loops handle it.
        if (in.isEmpty()) {
            ParseResult parseResult = restriction.meetsRestriction(in);
            if (!parseResult.isSuccessful()) {
                builder.type(ParseResult.Type.PATTERN_MISMATCH).message("Matching failed");
                builder.sub(parseResult);
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses between the shortest accepted prefix per restriction (FIRST_MATCH) and the longest
     * (FARTHEST_MATCH).
     */
    public enum Type {
        FIRST_MATCH, FARTHEST_MATCH
    }

}
