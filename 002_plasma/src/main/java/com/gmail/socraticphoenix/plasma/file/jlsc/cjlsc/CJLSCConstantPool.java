/*
 * Interns byte strings, giving each distinct content a sequential integer id, and writes or reads
 * the whole pool as a 4-byte count followed by id, length and content for each entry. Strings go
 * in as UTF-8 and come back out through stringEntry. A set of seen hashes lets a new content skip
 * the full scan for an equal entry.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CJLSCConstantPool extends PlasmaObject {
    public static final int ENTRY_HEADER_BYTES = 8; //2 4-byte 'ints'
    
    private Map<Integer, byte[]> constants; //key is id
    private Map<Integer, Integer> hashTable; //key is hash, value is useless
    /**
     * Next id to hand out; ids run 0, 1, 2 and so on in insertion order.
     */
    private int count;

    public CJLSCConstantPool() {
        this.constants = new HashMap<>();
        this.hashTable = new HashMap<>();
        this.count = 0;
    }

    /**
     * Returns -1 for null without adding anything.
     */
    public int entry(String constant) {
        if (constant == null) {
            return -1;
        }
        return this.entry(constant.getBytes(StandardCharsets.UTF_8));
    }

    public int entry(byte[] constant) {
        if (constant == null) {
            return -1;
        }
        int hash = Arrays.hashCode(constant);
        // A known hash only means equal content is possible, so the map is scanned for byte-equal
        // content; e.g. entry("a") gives 0, entry("b") gives 1, and entry("a") again gives 0.
        if (this.hashTable.get(hash) != null) {
            Optional<Integer> existing = this.constants.entrySet().stream().filter(entry -> Arrays.equals(entry.getValue(), constant)).map(Map.Entry::getKey).findFirst();
            //a matching hash may belong to different content
            if (existing.isPresent()) {
                return existing.get();
            }
        }
        // New content, or a hash collision with different content, falls through to here and gets
        // the next id.
        this.hashTable.put(hash, 1);
        this.constants.put(this.count, constant);
        int ret = this.count;
        this.count++;
        return ret;
    }

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(this.byteLength());
        // Entries are written by id from 0 up to the entry count.
        b.putInt(this.constants.size());
        for (int i = 0; i < this.constants.size(); i++) {
            byte[] entry = this.constants.get(i);
            b.putInt(i);
            b.putInt(entry.length);
            b.put(entry);
        }
        return b.array();
    }

    public static CJLSCConstantPool parse(byte[] bytes) throws JLSCException {
        return CJLSCConstantPool.parse(ByteBuffer.wrap(bytes));
    }

    public static CJLSCConstantPool parse(ByteBuffer b) throws JLSCException {
        try {
            CJLSCConstantPool pool = new CJLSCConstantPool();
            int size = b.getInt();
            // Continuing the counter from the parsed size lets later entry calls hand out ids
            // after the loaded ones.
            pool.count = size;
            for (int i = 0; i < size; i++) {
                int key = b.getInt();
                int length = b.getInt();
                // The declared length is checked before allocating, so a negative or oversized
                // length is rejected instead of being used as an array size.
                if (length < 0 || length > b.remaining()) {
                    throw new JLSCException("Malformed byte sequence in C-JLSC file");
                }
                byte[] entry = new byte[length];
                for (int j = 0; j < length; j++) {
                    entry[j] = b.get();
                }
                pool.constants.put(key, entry);
            }
            return pool;
        } catch (BufferUnderflowException e) {
            throw new JLSCException("Malformed byte sequence in C-JLSC file", e);
        }
    }

    public byte[] entry(int i) {
        return this.constants.get(i);
    }

    /**
     * Unknown ids give null instead of decoding a missing entry.
     */
    public String stringEntry(int i) {
        if (this.constants.containsKey(i)) {
            return new String(this.entry(i), StandardCharsets.UTF_8);
        }
        return null;
    }

    private int byteLength() {
        int len = 4;
        for (byte[] c : this.constants.values()) {
            // ENTRY_HEADER_BYTES covers each entry's id and length ints.
            len += CJLSCConstantPool.ENTRY_HEADER_BYTES + c.length;
        }
        return len;
    }

}
