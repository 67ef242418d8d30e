/*
 * Describes one compound pair in the header: its key, its comments, and a CJLSCValueMetadata
 * carrying the value's type and properties. It serializes as the key string, a comment count, each
 * comment string, then the value metadata bytes, and parse reads those fields back in that same
 * order. CJLSCUtil fills one per pair when writing and uses it to rebuild the pair when reading.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCPairComment;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CJLSCPairMetadata extends PlasmaObject {
    private String key;
    private CJLSCValueMetadata properties;
    private List<JLSCPairComment> comments;

    public CJLSCPairMetadata() {
        // Placeholder key until setKey or parse replaces it.
        this.key = "<undetermined_key>";
        this.properties = new CJLSCValueMetadata();
        this.comments = new ArrayList<>();
    }

    public String getKey() {
        return key;
    }

    public CJLSCValueMetadata getProperties() {
        return properties;
    }

    public List<JLSCPairComment> getComments() {
        return comments;
    }

    /**
     * Type and properties are stored on the nested value metadata, not on the pair itself.
     */
    public void setType(JLSCValueProperty type) {
        this.properties.setType(type);
    }

    public void addProperty(JLSCValueProperty property) {
        this.properties.addProperty(property);
    }

    public void addComment(JLSCPairComment comment) {
        this.comments.add(comment);
    }

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(this.byteLength());
        PlasmaByteUtil.writeString(b, this.key);
        b.putInt(this.comments.size());
        for (JLSCPairComment c : this.comments) {
            PlasmaByteUtil.writeString(b, c.getComment());
        }
        // Value metadata comes last, after the comments; parse depends on this order.
        b.put(this.properties.toBytes());
        return b.array();
    }

    public static CJLSCPairMetadata parse(byte[] bytes) {
        return CJLSCPairMetadata.parse(ByteBuffer.wrap(bytes));
    }

    /**
     * No underflow handling here; a truncated buffer throws BufferUnderflowException, which
     * CJLSCCompoundHeader.parse wraps.
     */
    public static CJLSCPairMetadata parse(ByteBuffer b) {
        CJLSCPairMetadata metadata = new CJLSCPairMetadata();
        metadata.key = PlasmaByteUtil.readString(b);
        int size = b.getInt();
        for (int i = 0; i < size; i++) {
            metadata.addComment(new JLSCPairComment(PlasmaByteUtil.readString(b)));
        }
        metadata.properties = CJLSCValueMetadata.parse(b);
        return metadata;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int byteLength() {
        // Each string counts as 4 bytes plus its UTF-8 bytes, which must match what writeString
        // emits; e.g. key "ab" with no comments and value metadata of length L gives 8 + L + 2.
        int size = 8; //key length + comment count
        size += this.properties.byteLength();
        size += this.key.getBytes(StandardCharsets.UTF_8).length;
        for (JLSCPairComment c : this.comments) {
            size += 4 + c.getComment().getBytes(StandardCharsets.UTF_8).length;
        }
        return size;
    }

}
