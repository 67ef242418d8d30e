/*
 * Sends each record both to a wrapped java.util.logging Logger and, formatted, to its file through
 * a FileChannelThread, without adding handlers or marker lines.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import com.gmail.socraticphoenix.plasma.file.FileChannelThread;

import java.io.File;
import java.io.IOException;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class WrappingFileLogger extends AbstractFileLogger {
    private Logger wrapped;
    private FileChannelThread fileChannelThread;

    public WrappingFileLogger(File target, String name, Logger toWrap) throws IOException {
        super(target, name);
        this.wrapped = toWrap;
        this.fileChannelThread = new FileChannelThread(target);
        this.fileChannelThread.start();
    }

    public WrappingFileLogger(String filePath, String name, Logger toWrap) throws IOException {
        this(new File(filePath), name, toWrap);
    }

    @Override
    public void log(LogRecord record) {
        // The wrapped Logger receives the original record, while the file gets the text built by
        // format with this logger's name and timestamp.
        this.wrapped.log(record);
        this.fileChannelThread.write(this.format(record));
    }

    @Override
    public void close() {
        this.fileChannelThread.close();
    }
}
