package com.gmail.socraticphoenix.plasma.file.jlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.PlasmaCompressor;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Optional;

/**
 * A compound bound to a file, which holds it either as JLSC text or as compressed CJLSC.
 */
public class JLSConfiguration extends PlasmaObject {
    private JLSCCompound root;
    private File file;

    /**
     * Creates an empty configuration for the file, without reading it
     */
    public JLSConfiguration(File file) {
        // Starts empty even if the file exists; use load to read it.
        this(new JLSCCompound(), file);
    }

    public JLSConfiguration(JLSCCompound root, File file) {
        this.root = root;
        this.file = file;
    }

    /**
     * Reads the JLSC text file; a missing file gives an empty configuration
     */
    public static JLSConfiguration load(File file) throws IOException, JLSCException {
        // A missing file is not an error; a later write creates it.
        if (!file.exists()) {
            return new JLSConfiguration(file);
        }
        // Reads as UTF-8, the charset write uses.
        return new JLSConfiguration(JLSCReader.read(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), file);
    }

    /**
     * Reads the file written by {@link #writeCompressed()}; a missing file gives an empty
     * configuration
     */
    public static JLSConfiguration loadCompressed(File file) throws IOException, JLSCException {
        if (!file.exists()) {
            return new JLSConfiguration(file);
        }
        // Decompresses, then parses the CJLSC bytes; a plain-text JLSC file cannot be read this
        // way.
        return new JLSConfiguration(CJLSCUtil.parseCompound(ByteBuffer.wrap(PlasmaCompressor.decompressPrimitive(Files.readAllBytes(file.toPath())))), file);
    }

    public JLSCCompound getRoot() {
        // The live compound, not a copy; changes to it show in the next write.
        return this.root;
    }

    public void put(String key, Object value) {
        // Changes memory only; call write or writeCompressed to save.
        this.root.put(key, value);
    }

    public Optional<String> getAsString(String key) {
        return this.root.getAsString(key);
    }

    public Optional<JLSCCompound> getAsCompound(String key) {
        return this.root.getAsCompound(key);
    }

    /**
     * Writes the compound to the file as JLSC text
     */
    public void write() throws IOException, JLSCException {
        // Files.write creates or truncates the file; the parent directory must exist.
        Files.write(this.file.toPath(), JLSCWriter.write(this.root).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the compound to the file as compressed CJLSC
     */
    public void writeCompressed() throws IOException, JLSCException {
        // compress returns boxed bytes, and downwards unboxes them for Files.write.
        Files.write(this.file.toPath(), PlasmaByteUtil.downwards(PlasmaCompressor.compress(CJLSCUtil.writeCompound(this.root))));
    }

}
