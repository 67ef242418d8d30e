/*
 * An in-memory input stream whose buffer can grow while it is read. write copies the old and new
 * bytes into a fresh array and raises count, while read, skip, mark and reset move pos within it;
 * read bytes stay in the buffer, so reset can go back to any earlier mark. Every member that
 * touches buf, pos or count holds both the instance monitor and the lock object. Reading at the
 * end returns -1 rather than blocking, and a later write makes more bytes readable.
 */
package com.gmail.socraticphoenix.plasma.file.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class WritableInputStream extends InputStream {
    private final Object lock = new Object();
    private byte buf[];
    /**
     * pos is the next byte to read and count the number of valid bytes, kept equal to buf.length;
     * mark starts at 0, so reset without mark rewinds to the start.
     */
    private int pos;
    private int mark = 0;
    private int count;

    public WritableInputStream(byte[] buf) {
        this.buf = buf;
        this.pos = 0;
        this.count = buf.length;
    }

    public WritableInputStream() {
        this(new byte[0]);
    }

    public WritableInputStream(String s, Charset charset) {
        this(s.getBytes(charset));
    }

    public WritableInputStream(String s) {
        this(s, Charset.defaultCharset());
    }

    public synchronized void write(byte[] buf) {
        synchronized (lock) {
            // The array is replaced, not resized in place: with 3 bytes and "hi" in UTF-8 the new
            // buffer holds 5 bytes and pos is unchanged.
            this.buf = this.concat(this.buf, buf);
            this.count = this.buf.length;
        }
    }

    public synchronized void write(String s, Charset charset) {
        this.write(s.getBytes(charset));
    }

    public synchronized void write(String s) {
        this.write(s, Charset.defaultCharset());
    }

    public synchronized void writeLine(String s, Charset charset) {
        this.write(s + System.lineSeparator(), charset);
    }

    public synchronized void writeLine(String s) {
        this.write(s + System.lineSeparator());
    }


    private byte[] concat(byte[] first, byte[] second) {
        int aLen = first.length;
        int bLen = second.length;
        byte[] combined = new byte[aLen + bLen];
        System.arraycopy(first, 0, combined, 0, aLen);
        System.arraycopy(second, 0, combined, aLen, bLen);
        return combined;
    }

    @Override
    public synchronized int read() {
        synchronized (this.lock) {
            // Masking with 0xff maps a stored byte to 0 through 255, so a byte holding -1 is not
            // mistaken for end of stream.
            return (this.pos < this.count) ? (this.buf[this.pos++] & 0xff) : -1;
        }
    }

    @Override
    public synchronized int read(byte b[], int off, int len) {
        synchronized (this.lock) {
            if (b == null) {
                throw new NullPointerException();
            } else if (off < 0 || len < 0 || len > b.length - off) {
                throw new IndexOutOfBoundsException();
            }
            // At end of data this returns -1 even when len is 0.
            if (this.pos >= this.count) {
                return -1;
            }

            int avail = this.count - this.pos;
            if (len > avail) {
                len = avail;
            }
            if (len <= 0) {
                return 0;
            }
            System.arraycopy(this.buf, this.pos, b, off, len);
            this.pos += len;
            return len;
        }
    }

    @Override
    public synchronized long skip(long n) {
        synchronized (this.lock) {
            long k = this.count - this.pos;
            // k is clamped to what remains and to zero: with 4 bytes left, n = 10 skips 4 and n =
            // -3 skips 0.
            if (n < k) {
                k = n < 0 ? 0 : n;
            }

            this.pos += k;
            return k;
        }
    }

    @Override
    public synchronized int available() {
        synchronized (this.lock) {
            return this.count - this.pos;
        }
    }

    @Override
    public synchronized boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readAheadLimit) {
        synchronized (this.lock) {
            // readAheadLimit is ignored because the whole buffer is kept.
            this.mark = this.pos;
        }
    }

    @Override
    public synchronized void reset() {
        synchronized (this.lock) {
            this.pos = this.mark;
        }
    }

    @Override
    public void close() throws IOException {}
}
