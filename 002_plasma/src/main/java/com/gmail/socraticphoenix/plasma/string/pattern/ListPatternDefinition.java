/*
 * Checks a delimited list string. The string is split on a regex, ignoring separators inside any
 * registered bracket pairs, and each piece is tested against a general restriction. Three group
 * rules are also tracked across the pieces: every required restriction must be met by some piece,
 * each non-duplicate restriction may be met by at most one piece, and within a mutually exclusive
 * group the pieces may match only one member. The first broken rule returns a PATTERN_MISMATCH
 * result. Passing and non-fatal checks are attached as debug sub-results. Builder gathers the
 * settings and defaults to a "," separator.
 */
package com.gmail.socraticphoenix.plasma.string.pattern;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Triple;
import com.gmail.socraticphoenix.plasma.base.result.ParseResult;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.string.BracketCounter;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ListPatternDefinition extends PlasmaObject implements PatternRestriction {
    private String regex;
    private PatternRestriction generalRestriction;
    private List<PatternRestriction> nonDuplicateRestrictions;
    private List<PatternRestriction> required;
    private List<List<PatternRestriction>> mutuallyExclusives;
    private List<Pair<Character, Character>> brackets;

    public ListPatternDefinition(String regex, PatternRestriction generalRestriction, List<PatternRestriction> nonDuplicateRestrictions, List<PatternRestriction> required, List<List<PatternRestriction>> mutuallyExclusives, List<Pair<Character, Character>> brackets) {
        this.regex = regex;
        this.generalRestriction = generalRestriction;
        this.nonDuplicateRestrictions = nonDuplicateRestrictions;
        this.required = required;
        this.brackets = brackets;
        this.mutuallyExclusives = mutuallyExclusives;
    }

    @Override
    public ParseResult meetsRestriction(String string) {
        // A new counter is made on every call, and the configured bracket pairs are registered
        // before splitting.
        BracketCounter bracketCounter = new BracketCounter();
        this.brackets.forEach(pair -> bracketCounter.registerBrackets(pair.getA(), pair.getB()));

        List<PatternRestriction> required = PlasmaListUtil.looseClone(this.required);
        List<PatternRestriction> requiredRestrictionsFound = new ArrayList<>();
        List<String> foundRequired = new ArrayList<>();
        Map<PatternRestriction, String> nonDuplicate = new HashMap<>();
        // A null value marks a non-duplicate restriction that no piece has matched yet. Once set,
        // the value holds the piece that matched.
        this.nonDuplicateRestrictions.forEach(restriction -> nonDuplicate.put(restriction, null));
        // Each mutually exclusive group is paired with the member that matched first and the piece
        // that matched it. Both start null.
        List<Triple<List<PatternRestriction>, PatternRestriction, String>> mutual = PlasmaListUtil.looseClone(this.mutuallyExclusives)
                .stream().map(list -> Triple.of(list, (PatternRestriction) null, (String) null)).collect(Collectors.toList());
        List<String> pieces = PlasmaStringUtil.split(string, this.regex, bracketCounter, true);

        ParseResult.Builder result = ParseResult.builder();
        for(String piece : pieces) {
            // The general restriction is tested before any group rule, and its failure ends the
            // check at once.
            ParseResult general = this.generalRestriction.meetsRestriction(piece);
            if(!general.isSuccessful()) {
                return result.message("Element in list matched incorrectly").type(ParseResult.Type.PATTERN_MISMATCH).sub(general).build();
            }

            // Each piece is credited to at most one required restriction: the first one it meets
            // that is still unfound. With required [A, B] and two pieces that both meet A and B,
            // the first piece counts for A and the second for B.
            for(PatternRestriction restriction : required) {
                ParseResult req = restriction.meetsRestriction(piece);
                result.sub(req.asDebug());
                if(req.isSuccessful() && !requiredRestrictionsFound.contains(restriction)) {
                    requiredRestrictionsFound.add(restriction);
                    foundRequired.add(piece);
                    break;
                }
            }

            // Calling put for a key that is already in the map only replaces the value, so the
            // HashMap can be updated during this iteration.
            for(Map.Entry<PatternRestriction, String> dupEntry : nonDuplicate.entrySet()) {
                PatternRestriction dup = dupEntry.getKey();
                ParseResult du = dup.meetsRestriction(piece);
                if(du.isSuccessful() && dupEntry.getValue() == null) {
                    result.sub(du.asDebug());
                    nonDuplicate.put(dup, piece);
                } else if(du.isSuccessful() && dupEntry.getValue() != null) {
                    result.sub(du);
                    return result.message(PlasmaStringUtil.join("Already matched \"", dupEntry.getValue(), ",\" couldn't also match \"", piece, "\"")).type(ParseResult.Type.PATTERN_MISMATCH).build();
                } else {
                    result.sub(du.asDebug());
                }
            }

            // Later pieces may meet the recorded member again, which only adds debug output.
            // Meeting a different member of the same group fails.
            for(int i = 0; i < mutual.size(); i++) {
                Triple<List<PatternRestriction>, PatternRestriction, String> entry = mutual.get(i);
                List<PatternRestriction> restrictions = entry.getA();
                for(PatternRestriction restriction : restrictions) {
                    ParseResult mut = restriction.meetsRestriction(piece);
                    if(mut.isSuccessful() && entry.getB() == null) {
                        result.sub(mut.asDebug());
                        mutual.set(i, Triple.of(restrictions, restriction, piece));
                        break;
                    } else if(mut.isSuccessful() && entry.getB() != null && entry.getB() != restriction) {
                        return result.sub(mut).type(ParseResult.Type.PATTERN_MISMATCH).message(PlasmaStringUtil.join("Already matched \"", entry.getC(), ",\" couldn't also match \"", piece, "\"")).build();
                    } else {
                        result.sub(mut.asDebug());
                    }
                }
            }
        }

        // Each required restriction is credited at most once, so equal counts mean all of them
        // were found. With no required restrictions, this check always passes.
        if(foundRequired.size() != required.size()) {
            return result.type(ParseResult.Type.PATTERN_MISMATCH).message(PlasmaStringUtil.join("Successfully matched \"", Arrays.toString(foundRequired.toArray()), ",\" but didn't match remaining requirements")).build();
        } else {
            return result.type(ParseResult.Type.SUCCESSFUL).message("Successful").build();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the settings for a ListPatternDefinition. Each add call appends to its list, and
     * mutuallyExclusive adds one whole group per call.
     */
    public static class Builder extends PlasmaObject {
        private String regex = ",";
        private PatternRestriction generalRestriction = PatternRestrictions.successful();
        private List<PatternRestriction> nonDuplicateRestrictions;
        private List<PatternRestriction> required;
        private List<List<PatternRestriction>> mutuallyExclusives = new ArrayList<>();
        private List<Pair<Character, Character>> brackets;

        public Builder() {
            this.nonDuplicateRestrictions = new ArrayList<>();
            this.required = new ArrayList<>();
            this.brackets = new ArrayList<>();
        }

        public Builder regex(String regex) {
            this.regex = regex;
            return this;
        }

        public Builder restriction(PatternRestriction restriction) {
            this.generalRestriction = restriction;
            return this;
        }

        public Builder addNonDuplicate(PatternRestriction restriction) {
            this.nonDuplicateRestrictions.add(restriction);
            return this;
        }

        public Builder addRequired(PatternRestriction restriction) {
            this.required.add(restriction);
            return this;
        }

        public Builder mutuallyExclusive(PatternRestriction... restrictions) {
            this.mutuallyExclusives.add(PlasmaListUtil.buildList(restrictions));
            return this;
        }

        public Builder balanceBrackets(char left, char right) {
            this.brackets.add(Pair.of(left, right));
            return this;
        }


        /**
         * The builder's own list objects are handed to the definition, so add calls made on this
         * builder afterwards also change definitions already built.
         */
        public ListPatternDefinition build() {
            return new ListPatternDefinition(regex, this.generalRestriction, this.nonDuplicateRestrictions, this.required, this.mutuallyExclusives, this.brackets);
        }

    }

}
