/*
 * Couples a file with a java.util.logging Logger in both directions. Records given to log go to
 * the Logger, and a Handler added to that Logger writes every record it publishes, from any
 * source, to the file through a FileChannelThread. Only a start marker line is written.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import com.gmail.socraticphoenix.plasma.file.FileChannelThread;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class TwoWayFileLogger extends AbstractFileLogger {
    private Logger logger;
    private TwoWayLogHandler logHandler;
    private FileChannelThread fileChannelThread;

    public TwoWayFileLogger(String filePath, String name, Logger logger) throws IOException {
        this(new File(filePath), name, logger);
    }

    public TwoWayFileLogger(File target, String name, Logger logger) throws IOException {
        super(target, name);
        this.logger = logger;
        this.logHandler = new TwoWayLogHandler(this);
        this.fileChannelThread = new FileChannelThread(target);
        this.logger.addHandler(this.logHandler);
        this.fileChannelThread.start();
        fileChannelThread.write("[---- Logging Started: ", FORMATTER.format(LocalDateTime.now()), " ----]", System.lineSeparator());
    }

    @Override
    public void log(LogRecord record) {
        // Records passed to log are forwarded to the Logger, whose handler writes them to the file
        // once.
        this.logger.log(record);
    }

    @Override
    public void close() {
        this.fileChannelThread.close();
        // Close shuts the thread and detaches the handler, but does not set the handler's closed
        // flag.
        this.logger.removeHandler(this.logHandler);
    }

    /**
     * Writes straight to the channel thread rather than through log, because log would hand the
     * record back to the Logger and loop.
     */
    void logToChannel(LogRecord record) {
        this.fileChannelThread.write(this.format(record));
    }

    class TwoWayLogHandler extends Handler {
        private TwoWayFileLogger logger;
        /**
         * Only the handler's own close sets this flag, and once it is set publish drops records.
         */
        private boolean closed;

        public TwoWayLogHandler(TwoWayFileLogger logger) {
            this.logger = logger;
            this.closed = false;
        }

        @Override
        public void publish(LogRecord record) {
            if (!this.closed) {
                this.logger.logToChannel(record);
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() throws SecurityException {
            this.closed = true;
        }
    }
}
