/*
 * Sends each written byte to the wrapped stream and also shows the decoded text in a Swing text
 * component. Bytes wait in a ByteBuilder until they decode as a whole; the decoded text is then
 * appended and the builder starts over, so a multi-byte character appears once its last byte
 * arrives.
 */
package com.gmail.socraticphoenix.plasma.file.stream;

import com.gmail.socraticphoenix.plasma.file.ByteBuilder;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;

import javax.swing.text.JTextComponent;

public class TextScreenOutputStream extends FilterOutputStream {
    private JTextComponent area;
    private Charset charset;
    private CharsetDecoder decoder;
    private ByteBuilder builder;

    public TextScreenOutputStream(OutputStream out, JTextComponent area) {
        this(out, area, StandardCharsets.UTF_8);
    }

    public TextScreenOutputStream(OutputStream out, JTextComponent area, Charset charset) {
        super(out);
        this.area = area;
        this.charset = charset;
        this.builder = new ByteBuilder();
        this.decoder = this.charset.newDecoder();
    }

    @Override
    public void write(int b) throws IOException {
        // The byte reaches the wrapped stream before decoding, so it is passed on whatever the
        // decode outcome.
        super.write(b);
        this.builder.append((byte) b);
        try {
            // This decode treats the buffer as complete input, so a partial sequence throws; in
            // UTF-8 the first byte of a two-byte character fails alone and stays pending, then
            // decodes together with the second.
            String s = this.decoder.decode(ByteBuffer.wrap(this.builder.toBytes())).toString();
            this.area.setText(this.area.getText() + s);
            this.builder = new ByteBuilder();
        } catch (CharacterCodingException e) {
            // Bytes that no later byte can complete are dropped, so the characters after them still
            // show; an unfinished sequence decodes without error while more input is allowed.
            byte[] bytes = this.builder.toBytes();
            if (this.decoder.reset().decode(ByteBuffer.wrap(bytes), CharBuffer.allocate(bytes.length), false).isError()) {
                this.builder = new ByteBuilder();
            }
        } catch (Exception ignore) {}
    }
}
