/*
 * Compresses bytes into the zlib format with a Deflater stream and inflates them back, entirely in
 * memory.
 */
package com.gmail.socraticphoenix.plasma.file;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class PlasmaCompressor extends PlasmaObject {

    /**
     * zlib (deflate) compression; the result is boxed, as callers pass it to PlasmaByteUtil.downwards.
     */
    public static Byte[] compress(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream finishes the deflate data; reading out before the close would miss
        // the trailing block and checksum.
        try (DeflaterOutputStream stream = new DeflaterOutputStream(out)) {
            stream.write(bytes);
        }
        return PlasmaByteUtil.upwards(out.toByteArray());
    }

    public static byte[] decompressPrimitive(byte[] bytes) throws IOException {
        try (InflaterInputStream stream = new InflaterInputStream(new ByteArrayInputStream(bytes))) {
            // Reads until the compressed stream ends; input that is not valid zlib fails with a
            // ZipException, which is an IOException.
            return stream.readAllBytes();
        }
    }

}
