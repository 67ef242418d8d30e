/*
 * Converts between compounds or arrays and the compact binary form. A container is written as its
 * header (count plus per-entry metadata) followed by each entry's encoded value, concatenated in
 * the same order; no per-value lengths are stored, so reading parses the header first and then
 * decodes values one after another from the same buffer, each decoder consuming exactly its own
 * bytes. encode and decode dispatch on the type specifier's name: compounds and arrays recurse,
 * serialized values go through a registered serializer, and other types use that type's own reader
 * or writer.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.base.Triple;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCRegistry;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCPairComment;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.JLSCSerializer;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCPair;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class CJLSCUtil extends PlasmaObject {


    /**
     * The header's entries drive the loop, and each value is decoded straight after the previous
     * one, so the buffer must sit just past the header when the loop starts.
     */
    public static JLSCCompound parseCompound(ByteBuffer b) throws JLSCException {
        JLSCCompound compound = new JLSCCompound();
        CJLSCCompoundHeader header = CJLSCCompoundHeader.parse(b);
        for (CJLSCPairMetadata metadata : header.getEntries()) {
            String key = metadata.getKey();
            try  {
                List<JLSCPairComment> comments = metadata.getComments();
                List<JLSCValueProperty> properties = metadata.getProperties().getProperties();
                // Comments and properties come from the header, not from the value bytes, and are
                // re-attached to the new pair.
                JLSCValue value = CJLSCUtil.decode(b, metadata.getProperties());
                JLSCPair pair = new JLSCPair(key, value);
                pair.getProperties().addAll(properties);
                pair.getComments().addAll(comments);
                compound.put(pair);
            } catch (JLSCException e) {
                // Re-thrown with the key, so failures in nested compounds carry the chain of keys.
                throw new JLSCException("Error while parsing value at key \"" + key + "\"", e);
            }
        }
        return compound;
    }

    public static JLSCValue decode(ByteBuffer b, CJLSCValueMetadata metadata) throws JLSCException {
        // The stored type is also the specifier the result is tagged with.
        return decode(b, metadata, metadata.getType());
    }

    /**
     * typeToApply lets a recursive call read with one type but tag the result with another.
     */
    public static JLSCValue decode(ByteBuffer b, CJLSCValueMetadata metadata, JLSCValueProperty typeToApply) throws JLSCException {
        JLSCValue value;
        JLSCValueProperty type = metadata.getType();
        switch (type.getProperty()) {
            // Serialized values were written in a target type; the serializer information for the
            // stored type gives that type as its third part, the inner value is decoded with it
            // and tagged with the serialized type, then handed to the first registered serializer
            // that accepts the information.
            case "serialized":
                Triple<Class, Class, JLSCValueProperty> info = JLSCSerializer.getInformation(metadata.getType());
                CJLSCValueMetadata newData = new CJLSCValueMetadata();
                newData.setType(info.getC());
                newData.getProperties().addAll(metadata.getProperties());
                value = JLSCRegistry.getOperatingInstance().getSerializers().filter(jlscSerializer -> jlscSerializer.canDeSerialize(info)).findFirst().get().deSerialize(CJLSCUtil.decode(b, newData, type));
                break;
            case "compound":
                value = JLSCValue.of(CJLSCUtil.parseCompound(b));
                break;
            case "array":
                value = JLSCValue.of(CJLSCUtil.parseArray(b));
                break;
            default:
                // Other type names are checked and read by the reader registered for that type.
                JLSCUtil.checkType(type);
                value = JLSCUtil.getByType(type).get().readEncoded(b);
        }
        // The tag is set after decoding so every branch, compounds and arrays included, ends with
        // the requested specifier.
        value.setSpecifier(typeToApply);
        return value;
    }

    public static byte[] encode(JLSCValue value) throws JLSCException {
        switch (value.getTypeSpecifier().getProperty()) {
            case "serialized":
                // The value is converted by its serializer, retagged with its first matching type
                // and encoded again; the header still records the serialized type, which decode
                // uses to find the way back.
                JLSCValue next = value.getAppropriateSerializer().get().serialize(value);
                next.setSpecifier(next.firstMatchTypeSpecifier());
                return CJLSCUtil.encode(next);
            case "compound":
                return CJLSCUtil.writeCompound(value.getAsCompound().get());
            case "array":
                return CJLSCUtil.writeArray(value.getAsArray().get());
            default:
                return JLSCUtil.getByType(value.getTypeSpecifier()).get().writeEncoded(value);
        }
    }

    /**
     * Mirrors parseCompound for arrays; properties stored in the header are re-added to each
     * decoded element.
     */
    public static JLSCArray parseArray(ByteBuffer b) throws JLSCException {
        JLSCArray array = new JLSCArray();
        CJLSCArrayHeader header = CJLSCArrayHeader.parse(b);
        int counter = 0;
        for (CJLSCValueMetadata metadata : header.getEntries()) {
            try {
                JLSCValue value = CJLSCUtil.decode(b, metadata);
                value.getProperties().addAll(metadata.getProperties());
                array.add(value);
                // counter rises only after success, so the index in the error names the element
                // that failed.
                counter++;
            } catch (JLSCException e) {
                throw new JLSCException("Error while parsing value at index \"" + counter + "\"", e);
            }
        }
        return array;
    }

    public static byte[] writeCompound(JLSCCompound compound) throws JLSCException {
        try {
            CJLSCCompoundHeader header = new CJLSCCompoundHeader();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (JLSCPair pair : compound) {
                String key = pair.getKey();
                List<JLSCPairComment> comments = pair.getComments();
                JLSCValue value = pair.getValue();
                List<JLSCValueProperty> properties = value.getProperties();
                CJLSCPairMetadata metadata = new CJLSCPairMetadata();
                metadata.setKey(key);
                // Values with no usable type are rejected before anything for this pair reaches
                // the header.
                if (value.getTypeSpecifier().getProperty().equals("unknown_type")) {
                    throw new JLSCException("Could not serialize or convert value: " + value + " (raw type: " + value.getType().getName() + ")");
                }
                JLSCValueProperty type = value.getTypeSpecifier();
                metadata.setType(type);
                comments.forEach(metadata::addComment);
                properties.forEach(metadata::addProperty);
                header.addMetadata(metadata);
                // Value bytes go into the stream in the same order the metadata went into the
                // header, which the reader relies on.
                stream.write(CJLSCUtil.encode(value));
            }
            byte[] values = stream.toByteArray();
            stream.close();
            byte[] headerB = header.toBytes();
            // Example: a compound with pairs x and y yields the count 2, the metadata of x and y,
            // then the encoded bytes of x followed by those of y.
            return ByteBuffer.allocate(values.length + headerB.length).put(headerB).put(values).array();
        } catch (IOException e) {
            throw new JLSCException("Unexpected IOException", e);
        }
    }

    /**
     * Same layout as writeCompound, with value metadata instead of pair metadata, so no keys or
     * comments are stored.
     */
    public static byte[] writeArray(JLSCArray array) throws JLSCException {
        try {
            CJLSCArrayHeader header = new CJLSCArrayHeader();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (JLSCValue value : array) {
                List<JLSCValueProperty> properties = value.getProperties();
                CJLSCValueMetadata metadata = new CJLSCValueMetadata();
                if (value.getTypeSpecifier().getProperty().equals("unknown_type")) {
                    throw new JLSCException("Could not serialize or convert value: " + value);
                }
                JLSCValueProperty type = value.getTypeSpecifier();
                metadata.setType(type);
                properties.forEach(metadata::addProperty);
                header.addMetadata(metadata);
                stream.write(CJLSCUtil.encode(value));
            }
            byte[] values = stream.toByteArray();
            stream.close();
            byte[] headerB = header.toBytes();
            return ByteBuffer.allocate(values.length + headerB.length).put(headerB).put(values).array();
        } catch (IOException e) {
            throw new JLSCException("Unexpected IOException", e);
        }
    }

}
