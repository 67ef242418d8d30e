/*
 * Collects bytes in an in-memory stream and returns them as one array; each append returns the
 * builder so calls can chain.
 */
package com.gmail.socraticphoenix.plasma.file;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteBuilder extends PlasmaObject {
    private ByteArrayOutputStream stream;

    public ByteBuilder() {
        this.stream = new ByteArrayOutputStream();
    }

    public ByteBuilder append(byte b) {
        stream.write(b);
        return this;
    }

    public ByteBuilder append(byte... b) {
        try {
            // The inherited write(byte[]) declares IOException, so it is rethrown as an unchecked
            // IllegalStateException.
            stream.write(b);
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closing a ByteArrayOutputStream has no effect, so appends and toBytes still work afterwards.
     */
    public void close() {
        try {
            this.stream.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toBytes() {
        return this.stream.toByteArray();
    }

}
