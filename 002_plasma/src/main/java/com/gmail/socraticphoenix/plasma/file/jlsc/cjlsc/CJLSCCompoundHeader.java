/*
 * Holds the per-pair metadata (key, comments, value type and properties) for an encoded compound
 * and converts it to and from bytes as a 4-byte count followed by each pair's metadata. CJLSCUtil
 * writes it ahead of the pair values and reads it back first, so entry order must follow value
 * order.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CJLSCCompoundHeader extends PlasmaObject {
    private List<CJLSCPairMetadata> entries;

    public CJLSCCompoundHeader() {
        this.entries = new ArrayList<>();
    }

    public void addMetadata(CJLSCPairMetadata metadata) {
        this.entries.add(metadata);
    }

    public List<CJLSCPairMetadata> getEntries() {
        return entries;
    }

    public byte[] toBytes() {
        // Allocation is exact: a pair whose byteLength disagrees with its toBytes makes put
        // overflow.
        ByteBuffer b = ByteBuffer.allocate(this.byteLength());
        b.putInt(this.entries.size());
        for (CJLSCPairMetadata metadata : this.entries) {
            b.put(metadata.toBytes());
        }
        return b.array();
    }

    public static CJLSCCompoundHeader parse(ByteBuffer b) throws JLSCException {
        try {
            CJLSCCompoundHeader header = new CJLSCCompoundHeader();
            int size = b.getInt();
            for (int i = 0; i < size; i++) {
                header.addMetadata(CJLSCPairMetadata.parse(b));
            }
            return header;
        } catch (BufferUnderflowException e) {
            throw new JLSCException("Malformed byte sequence in C-JLSC file", e);
        }
    }

    public static CJLSCCompoundHeader parse(byte[] bytes) throws JLSCException {
        return CJLSCCompoundHeader.parse(ByteBuffer.wrap(bytes));
    }

    public int byteLength() {
        int len = 4;
        for (CJLSCPairMetadata metadata : this.entries) {
            len += metadata.byteLength();
        }
        return len;
    }

}
