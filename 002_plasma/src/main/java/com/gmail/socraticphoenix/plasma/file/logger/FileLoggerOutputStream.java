/*
 * Passes bytes through to another stream while collecting them into lines that are sent to a file
 * logger at INFO level, optionally tagged with a bracketed prefix.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

public class FileLoggerOutputStream extends FilterOutputStream {
    private AbstractFileLogger fileLogger;
    private String prefix;
    private StringBuilder builder;
    private boolean justLast;

    public FileLoggerOutputStream(OutputStream out, AbstractFileLogger fileLogger) {
        this(out, fileLogger, null);
    }

    public FileLoggerOutputStream(OutputStream out, AbstractFileLogger fileLogger, String prefix) {
        super(out);
        this.fileLogger = fileLogger;
        this.prefix = prefix;
        this.builder = new StringBuilder();
        this.justLast = false;
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
        // CR, LF or any character of the system separator ends a line, and justLast makes
        // consecutive terminators produce one entry. So "ab\r\n" logs "ab" once, and a blank line
        // that follows another line is not logged.
        if (b != 10 && b != 13 && System.lineSeparator().indexOf(b) < 0) {
            this.builder.append((char) b);
            this.justLast = false;
        } else {
            if (!this.justLast) {
                String s = this.builder.toString();
                this.fileLogger.log((this.prefix == null ? "" : "[" + this.prefix + "] ") + s, Level.INFO);
                this.builder = new StringBuilder();
            }
            this.justLast = true;
        }
    }
}
