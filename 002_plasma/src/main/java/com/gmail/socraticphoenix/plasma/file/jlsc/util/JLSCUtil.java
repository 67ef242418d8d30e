package com.gmail.socraticphoenix.plasma.file.jlsc.util;

import com.gmail.socraticphoenix.plasma.base.Pair;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCRegistry;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.JLSCSerializer;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCPair;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValueConverter;
import com.gmail.socraticphoenix.plasma.string.BracketCounter;
import com.gmail.socraticphoenix.plasma.string.CharacterStream;
import com.gmail.socraticphoenix.plasma.string.Escaper;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;
import com.gmail.socraticphoenix.plasma.string.QuotationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Utility class to perform useful operations on, and around, JLSC files
 */
public class JLSCUtil extends PlasmaObject {

    /**
     * Converts the given compound into a JLSC string using the given style and syntax
     * @param compound The compound
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The compound converted into a JLSC string
     * @throws JLSCException If any part of the compound cannot be converted, parsed, or deserialized
     */
    public static String write(JLSCCompound compound, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        return write(compound, 0, false, style, syntax);
    }

    /**
     * Returns true if the given data type can be converted directly to a string
     * @param value The data type
     * @return If the given data type can be converted directly to a string
     */
    public static boolean conversionSupports(Class value) {
        return JLSCRegistry.getOperatingInstance().getConverters().filter(converter -> converter.canWrite(value)).findFirst().isPresent();
    }

    /**
     * Returns true if the converted form of the given value could be read back as something else,
     * so that its type specifier has to be written
     * @param value The value
     * @param style The style to use
     * @param syntax The syntax to use
     * @return If the converted value is ambiguous
     */
    public static boolean conflicts(JLSCValue value, JLSCStyle style, JLSCSyntax syntax) {
        // Compounds, arrays and nulls are never ambiguous because their written form is
        // self-delimiting or fixed.
        boolean convertible = conversionSupports(value);
        if (value.getAsCompound().isPresent() || value.getAsArray().isPresent() || value.isNull()) {
            return false;
        } else if (JLSCUtil.serializationSupports(value) && !convertible) {
            return false;
        } else if (convertible) {
            try {
                String val = JLSCUtil.rawConversion(value, 0, style, syntax);
                // Ambiguous when the text would parse as a compound or array, or when more than
                // one converter claims it; a converter that throws while checking counts as not
                // claiming it.
                return (val.startsWith("{") && val.endsWith("}")) || (val.startsWith("[") && val.endsWith("]")) || JLSCRegistry.getOperatingInstance().getConverters()
                        .filter(converter -> {
                            try {
                                return converter.canRead(val, syntax);
                            } catch (JLSCException e) {
                                return false;
                            }
                        }).count() > 1;
            } catch (JLSCException e) {
                // A value that fails to convert is reported as not conflicting; the failure comes
                // back later from rawConversion.
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Converts the given compound into a JLSC string using the given style and syntax, indenting each entry with the given indentation level. If wrap is true, the given pair will be treated as a top level compound, so brackets will be placed around it and the indentation will change.
     * @param compound The compound to convert to a JLSC string
     * @param ind The indentation level
     * @param wrap Whether to create a top level compound
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The given compound converted into a JLSC string
     * @throws JLSCException If any part of the compound cannot be converted, parsed, or deserialized
     */
    public static String write(JLSCCompound compound, int ind, boolean wrap, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        StringBuilder builder = new StringBuilder();
        if (wrap) {
            builder.append("{").append(System.lineSeparator());
        }

        Iterator<JLSCPair> iterator = compound.iterator();
        // Iterates by size with a shared iterator so the last entry can get finalCompound instead
        // of endCompound.
        for (int i = 0; i < compound.size(); i++) {
            JLSCPair pair = iterator.next();
            builder.append(JLSCUtil.convert(pair, ind, style, syntax));
            if (i < compound.size() - 1) {
                builder.append(style.endCompound());
            } else {
                builder.append(style.finalCompound());
            }
        }

        if (wrap) {
            // Closing brace uses one less indent than the entries, since nested callers pass
            // indent + 1 as ind.
            builder.append(PlasmaStringUtil.indent(ind - 1)).append("}");
        }

        return builder.toString();
    }

    /**
     * Converts the given array into a JLSC string using the given style and syntax
     * @param array The array
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The array converted into a JLSC string
     * @throws JLSCException If any part of the array cannot be converted, parsed, or deserialized
     */
    public static String write(JLSCArray array, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        return write(array, 0, style, syntax);
    }

    /**
     * Converts the given array into a JLSC string using the given style and syntax
     * @param array The array
     * @param ind The indentation level
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The array converted into a JLSC string
     * @throws JLSCException If any part of the array cannot be converted, parsed, or deserialized
     */
    public static String write(JLSCArray array, int ind, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        String indent1 = PlasmaStringUtil.indent(ind);
        String indent2 = PlasmaStringUtil.indent(ind + 1);
        StringBuilder builder = new StringBuilder();
        String ls = System.lineSeparator();

        builder.append("[").append(ls);
        for (int i = 0; i < array.size(); i++) {
            // Missing elements are written as null so index positions are kept.
            JLSCValue value = array.get(i).orElse(JLSCValue.nullValue());
            // Elements get one deeper indent than the brackets.
            builder.append(indent2).append(JLSCUtil.convert(value, ind + 1, style, syntax));

            if (i < array.size() - 1) {
                builder.append(style.endArray());
            } else {
                builder.append(style.finalArray());
            }
        }

        return builder.append(indent1).append("]").toString();
    }

    /**
     * Throws a JLSCException if this type cannot be created
     * @param type The type
     * @throws JLSCException If this type cannot be created
     */
    public static void checkType(JLSCValueProperty type) throws JLSCException {
        // compound, array and serialized are built-in specifiers; any other must match a
        // registered converter.
        if (!type.getProperty().equals("compound") && !type.getProperty().equals("array") && !type.getProperty().equals("serialized") && !JLSCUtil.getByType(type).isPresent()) {
            throw new JLSCException("Could not convert value of type \"" + type + "\"");
        }
    }

    /**
     * Throws a JLSCException if this type cannot be deserialized
     * @param value The value
     * @throws JLSCException If this type cannot be deserialized
     */
    public static void checkSerializable(JLSCValue value) throws JLSCException {
        if (!JLSCUtil.serializationSupports(value)) {
            throw new JLSCException("Could not deserialize value");
        }
    }

    /**
     * Converts the given JLSC string into a relevant {@link JLSCValue}
     * @param rawValue The JLSC string to convert, may be a nested compound or array
     * @param properties The properties of the value
     * @param syntax The syntax to use
     * @return The parsed value
     * @throws JLSCException If the value does not follow the syntax
     */
    public static JLSCValue parse(String rawValue, List<JLSCValueProperty> properties, JLSCSyntax syntax) throws JLSCException {
        Optional<JLSCValueProperty> typeOptional = JLSCUtil.findTypeSpecifier(properties);

        JLSCValue jlscValue;
        if (rawValue.startsWith("{") && rawValue.endsWith("}")) {
            // Strips only the outer braces and reads the inside as a compound body; the same for
            // arrays below.
            JLSCCompound compound = JLSCReader.read(PlasmaStringUtil.cutLastChar(rawValue.replaceFirst(Pattern.quote("{"), "")));
            jlscValue = JLSCValue.of(compound);
        } else if (rawValue.startsWith("[") && rawValue.endsWith("]")) {
            JLSCArray array = JLSCReader.readArray(PlasmaStringUtil.cutLastChar(rawValue.replaceFirst(Pattern.quote("["), "")));
            jlscValue = JLSCValue.of(array);
        } else {
            Optional<JLSCValueConverter> converterOptional = JLSCRegistry.getOperatingInstance().getConverters().filter(converter -> {
                try {
                    // With a type specifier present, only the converter for that specifier may
                    // read the text.
                    return converter.canRead(rawValue, syntax) && (!typeOptional.isPresent() || converter.getTypeSpecifier().equals(typeOptional.get().getProperty()));
                } catch (JLSCException e) {
                    return false;
                }
            }).findFirst();
            if (converterOptional.isPresent()) {
                jlscValue = converterOptional.get().read(rawValue, syntax);
            } else {
                // If no converter can read the text, it is kept as a plain string.
                jlscValue = JLSCValue.of(rawValue);
            }
        }

        if (typeOptional.isPresent()) {
            // The specifier is set before deserializer lookup, since the choice of deserializer
            // may depend on it.
            jlscValue.setSpecifier(typeOptional.get());
        }

        Optional<JLSCSerializer> serializer;
        if ((serializer = jlscValue.getAppropriateDeSerializer()).isPresent()) {
            jlscValue = serializer.get().deSerialize(jlscValue);
        }

        // The other properties are added to the final value, after any deserialization replaced
        // it; the type specifier is left out, or convert() would write it twice.
        typeOptional.ifPresent(properties::remove);
        jlscValue.getProperties().addAll(properties);
        return jlscValue;
    }

    /**
     * Gets an active converter by type specifier
     * @param typeSpecifier The type specifier to use
     * @return The converter for that specifier
     */
    public static Optional<JLSCValueConverter> getByType(JLSCValueProperty typeSpecifier) {
        return JLSCRegistry.getOperatingInstance().getConverters().filter(converter -> converter.getTypeSpecifier().equals(typeSpecifier.getProperty())).findFirst();
    }

    private static String rawConversion(JLSCValue value, int indent, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        StringBuilder builder = new StringBuilder();
        if (value.getAsCompound().isPresent()) {
            // Compounds are written wrapped in braces with entries one level deeper than the
            // caller.
            return JLSCUtil.write(value.getAsCompound().get(), indent + 1, true, style, syntax);
        } else if (value.getAsArray().isPresent()) {
            return JLSCUtil.write(value.getAsArray().get(), indent, style, syntax);
        } else {
            if (JLSCUtil.conversionSupports(value)) {
                // The first matching converter wins, so registry order decides which format is
                // written.
                builder.append(JLSCRegistry.getOperatingInstance().getConverters().filter(converter -> converter.canWrite(value)).findFirst().get().write(value, style, syntax));
            } else if (JLSCUtil.serializationSupports(value)) {
                // The serialized form is converted again, so it must in the end reduce to
                // something a converter, compound or array can write.
                builder.append(JLSCUtil.rawConversion(JLSCRegistry.getOperatingInstance().getSerializers().filter(serializer -> serializer.canSerialize(value)).findFirst().get().serialize(value), indent, style, syntax));
            } else {
                throw new JLSCException("Could not convert value '".concat(String.valueOf(value)).concat("' (raw type: ".concat(value.getType().getName()).concat(")")));
            }
        }
        return builder.toString();
    }

    /**
     * Returns true if the given key should be wrapped in quotation marks to be parsed by the given syntax
     * @param key The key to check
     * @param syntax The syntax to check
     * @return If the given key requires quotation marks to be parsed
     */
    public static boolean requiresQuotes(String key, JLSCSyntax syntax) {
        for (char c : key.toCharArray()) {
            // A key holding a key-value delimiter, ignored or non-consumable delimiter character
            // would split while parsing, so it needs quotes.
            if (syntax.keyValueDelimiter().or(syntax.ignore()).or(syntax.nonConsumableDelimiter()).test(c)) {
                return true;
            }
        }

        // Keys whose escaped form differs, such as those holding quotes or backslashes, are quoted
        // too.
        return !PlasmaStringUtil.escape(key).equals(key);
    }

    /**
     * Converts a single value into a JLSC string
     * @param value The value
     * @param indent The indentation level
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The converted JLSC string
     * @throws JLSCException If the value does not follow the syntax
     */
    public static String convert(JLSCValue value, int indent, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        StringBuilder builder = new StringBuilder();
        // Properties are written first, before any type specifier.
        builder.append(value.getPropertiesString());

        boolean convertible = JLSCUtil.conversionSupports(value);
        // A specifier is written only when the text would otherwise be misread, or when the value
        // is serialized and has no direct converter.
        if (JLSCUtil.conflicts(value, style, syntax) && convertible) {
            builder.append(value.getTypeSpecifier());
        } else if (JLSCUtil.serializationSupports(value) && !convertible) {
            builder.append(value.getTypeSpecifier());
        }

        builder.append(JLSCUtil.rawConversion(value, indent, style, syntax));

        return builder.toString();
    }

    /**
     * Converts the given pair into a JLSC string
     * @param pair The pair to convert into a JLSC string
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The converted string
     * @throws JLSCException If the pair cannot be serialized into a string using the given style and syntax
     */
    public static String convert(JLSCPair pair, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        return convert(pair, 0, style, syntax);
    }

    /**
     * Converts the given pair into a JLSC string
     * @param pair The pair to convert into a JLSC string
     * @param indent The indentation level
     * @param style The style to use
     * @param syntax The syntax to use
     * @return The converted string
     * @throws JLSCException If the pair cannot be serialized into a string using the given style and syntax
     */
    public static String convert(JLSCPair pair, int indent, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        String comments = pair.getCommentsString(indent, style);
        String key = pair.getKey();
        if (requiresQuotes(key, syntax)) {
            // The key is escaped inside the quotes so embedded quotes stay readable.
            key = "\"" + PlasmaStringUtil.escape(key) + "\"";
        }
        String separator = style.delimiter();
        String value = convert(pair.getValue(), indent, style, syntax);
        return comments + PlasmaStringUtil.indent(indent) + key + separator + value;
    }

    /**
     * Searches for the type specifier amongst a list of properties
     * @param properties The properties to search
     * @return The type specifier, if present
     */
    public static Optional<JLSCValueProperty> findTypeSpecifier(List<JLSCValueProperty> properties) {
        // Returns the first property that is a built-in or registered type specifier; later
        // specifiers are still kept as plain properties.
        return properties.stream().filter(jlscValueProperty -> jlscValueProperty.getProperty().equals("array")
                || jlscValueProperty.getProperty().equals("compound") || jlscValueProperty.getProperty().equals("serialized") || JLSCRegistry.getOperatingInstance().getConverters()
                .filter(converter -> converter.getTypeSpecifier().equals(jlscValueProperty.getProperty())).findFirst().isPresent()).findFirst();
    }

    /**
     * Splits an input string into a pair containing a value string and a list of all properties present
     * @param value The raw input string
     * @return A pair containing the value string and a list of all properties
     */
    public static Pair<String, List<JLSCValueProperty>> parseValue(String value) {
        value = PlasmaStringUtil.removeTrailingSpaces(value);
        // Properties use the form @prop:@prop:value; a value not starting with @ has none.
        if (value.startsWith("@")) {
            value = value.replaceFirst("@", "");
            CharacterStream stream = new CharacterStream(value);
            Escaper escaper = new Escaper('\\', new HashMap<>());
            BracketCounter counter = new BracketCounter();
            counter.registerBrackets('(', ')');
            QuotationTracker tracker = new QuotationTracker();
            tracker.registerQuote('"');
            List<JLSCValueProperty> tags = new ArrayList<>();
            while (stream.hasNext()) {
                stream.consumeAll('@');
                // Each property runs to the next colon outside parentheses and quotes, so a colon
                // inside an argument does not end it.
                tags.add(JLSCValueProperty.parse(stream.nextUntil(c -> c == ':', counter, tracker, escaper, false)));
                stream.consumeAll(':');
                // A colon not followed by @ ends the property list and the rest is the value.
                if (!stream.isNext('@')) {
                    break;
                }
            }
            stream.consumeAll(':');
            value = stream.remaining();

            return Pair.of(PlasmaStringUtil.removeTrailingSpaces(value), tags);
        } else {
            return Pair.of(value, new ArrayList<>());
        }
    }

    /**
     * Returns true if the given value can be directly converted to a string
     * @param value The value
     * @return If the given value can be directly converted to a string
     */
    public static boolean conversionSupports(JLSCValue value) {
        return JLSCRegistry.getOperatingInstance().getConverters().filter(converter -> converter.canWrite(value)).findFirst().isPresent();
    }

    /**
     * Returns true if the given value can be serialized
     * @param value The value
     * @return If the value can be serialized
     */
    public static boolean serializationSupports(JLSCValue value) {
        return JLSCRegistry.getOperatingInstance().getSerializers().filter(serializer -> serializer.canSerialize(value)).findFirst().isPresent();
    }

    /**
     * Returns true if the given value can be deserialized
     * @param value The value
     * @return If the value can be deserialized
     */
    public static boolean deSerializationSupports(JLSCValue value) {
        return JLSCRegistry.getOperatingInstance().getSerializers().filter(serializer -> serializer.canDeSerialize(value)).findFirst().isPresent();
    }

    /**
     * Returns true if the given raw string can be parsed using an active {@link JLSCValueConverter}
     * @param value The raw string value
     * @param syntax The syntax to use
     * @return If an active converter can parse the given raw string value using the given syntax
     */
    public static boolean conversionSupports(String value, JLSCSyntax syntax) {
        return JLSCRegistry.getOperatingInstance().getConverters().filter(converter -> {
            try {
                return converter.canRead(value, syntax);
            } catch (JLSCException e) {
                return false;
            }
        }).findFirst().isPresent();
    }

}
