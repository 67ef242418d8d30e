/*
 * Holds the per-element metadata for an encoded array and converts it to and from bytes: a 4-byte
 * count followed by each element's metadata in order. CJLSCUtil writes this header ahead of the
 * element values and parses it back before decoding them, so entry order here must match value
 * order.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CJLSCArrayHeader extends PlasmaObject {
    private List<CJLSCValueMetadata> entries;

    public CJLSCArrayHeader() {
        this.entries = new ArrayList<>();
    }

    public void addMetadata(CJLSCValueMetadata metadata) {
        this.entries.add(metadata);
    }

    public List<CJLSCValueMetadata> getEntries() {
        return entries;
    }

    public byte[] toBytes() {
        // The buffer is sized exactly by byteLength, so each metadata's byteLength must agree with
        // its toBytes or the put overflows.
        ByteBuffer b = ByteBuffer.allocate(this.byteLength());
        b.putInt(this.entries.size());
        for (CJLSCValueMetadata metadata : this.entries) {
            b.put(metadata.toBytes());
        }
        return b.array();
    }

    public static CJLSCArrayHeader parse(ByteBuffer b) throws JLSCException {
        try {
            CJLSCArrayHeader header = new CJLSCArrayHeader();
            int size = b.getInt();
            for (int i = 0; i < size; i++) {
                header.addMetadata(CJLSCValueMetadata.parse(b));
            }
            return header;
        } catch (BufferUnderflowException e) {
            throw new JLSCException("Malformed byte sequence in C-JLSC file", e);
        }
    }

    public static CJLSCArrayHeader parse(byte[] bytes) throws JLSCException {
        return CJLSCArrayHeader.parse(ByteBuffer.wrap(bytes));
    }

    public int byteLength() {
        // Four bytes for the count, so an empty header is just a zero count of 4 bytes.
        int len = 4;
        for (CJLSCValueMetadata metadata : this.entries) {
            len += metadata.byteLength();
        }
        return len;
    }

}
