/*
 * Checks WritableInputStream, which hands out bytes written into it even after reads have reached
 * the end, and TextScreenOutputStream. That stream copies every byte to another stream but shows
 * only complete UTF-8 characters in a JTextArea.
 */
package com.gmail.socraticphoenix.plasma.file.stream;

import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;

import static org.junit.jupiter.api.Assertions.*;

class StreamTest {

    @Test
    void writableInputStreamReadsWhatIsWrittenLater() throws Exception {
        WritableInputStream in = new WritableInputStream("ab", StandardCharsets.UTF_8);
        assertEquals('a', in.read());
        in.mark(0);
        byte[] buffer = new byte[8];
        assertEquals(1, in.read(buffer, 0, 8));
        // Reading past the current content returns -1, yet the stream still returns bytes written
        // into it afterwards.
        assertEquals(-1, in.read());
        in.writeLine("line \u00e9", StandardCharsets.UTF_8);
        assertEquals(2, in.skip(2));
        // The mark was set after 'a', so reset goes back to 'b', even though skip had already
        // passed "li" of the new line.
        in.reset();
        assertEquals('b', in.read());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        assertEquals("line \u00e9", reader.readLine());
        // The BufferedReader has drained everything, including the terminator that writeLine
        // added, so nothing is left.
        assertEquals(0, in.available());
    }

    @Test
    void textScreenOutputStreamShowsWholeCharacters() throws Exception {
        JTextArea area = new JTextArea();
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        TextScreenOutputStream out = new TextScreenOutputStream(copy, area);
        byte[] text = "h\u00e9\u20ac".getBytes(StandardCharsets.UTF_8);
        // The bytes are 'h' (1), é (2) and € (3), six in total; the first two are 'h' and half of
        // é.
        out.write(text, 0, 2);
        // the second byte of the two-byte character is still missing
        assertEquals("h", area.getText());
        out.write(text, 2, text.length - 2);
        assertEquals("h\u00e9\u20ac", area.getText());
        // The copy receives every byte as given, whatever the area could show.
        assertArrayEquals(text, copy.toByteArray());
        // a byte that starts no character is dropped, and what follows still shows
        out.write(0xFF);
        out.write('!');
        assertEquals("h\u00e9\u20ac!", area.getText());
    }

}
