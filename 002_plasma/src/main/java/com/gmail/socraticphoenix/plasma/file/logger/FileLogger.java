/*
 * Writes formatted records to its file through a background FileChannelThread, bracketing the
 * session with start and end marker lines.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import com.gmail.socraticphoenix.plasma.file.FileChannelThread;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.logging.LogRecord;

public class FileLogger extends AbstractFileLogger {
    private FileChannelThread fileChannelThread;

    public FileLogger(File target, String name) throws IOException {
        super(target, name);
        // The thread is started before the start marker is queued, and every later log call hands
        // it the text built by format.
        this.fileChannelThread = new FileChannelThread(target);
        this.fileChannelThread.start();
        this.fileChannelThread.write("[---- Logging Started: ", FORMATTER.format(LocalDateTime.now()), " ----]", System.lineSeparator());
    }

    public FileLogger(String filePath, String name) throws IOException {
        this(new File(filePath), name);
    }

    @Override
    public void log(LogRecord record) {
        this.fileChannelThread.write(this.format(record));
    }

    @Override
    public void close() {
        // The end marker is written before the thread is closed, so it is the last text sent.
        this.fileChannelThread.write("[---- Logging Ended: ", FORMATTER.format(LocalDateTime.now()), " ----]", System.lineSeparator());
        this.fileChannelThread.close();
    }
}
