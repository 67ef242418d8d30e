/*
 * Writes records to its file through a FileChannelThread, both those given to log directly and
 * those published to a java.util.logging Logger. The published records arrive through a private
 * Handler that the constructor adds to that Logger. The handler forwards each published record to
 * log, which formats it and queues the text. Start and end marker lines bracket the session.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import com.gmail.socraticphoenix.plasma.file.FileChannelThread;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class HandlingFileLogger extends AbstractFileLogger {
    private FileChannelThread fileChannelThread;
    private FileLogHandler fileLogHandler;
    private Logger handled;


    public HandlingFileLogger(String filePath, String name, Logger toHandle) throws IOException {
        this(new File(filePath), name, toHandle);
    }

    public HandlingFileLogger(File target, String name, Logger toHandle) throws IOException {
        super(target, name);
        this.fileChannelThread = new FileChannelThread(target);
        this.fileLogHandler = new FileLogHandler(this);
        // The thread is started before the handler is attached, so records published from then on
        // have a running writer.
        this.fileChannelThread.start();
        this.handled = toHandle;
        this.handled.addHandler(this.fileLogHandler);
        this.fileChannelThread.write("[---- Logging Started: ", FORMATTER.format(LocalDateTime.now()), " ----]", System.lineSeparator());
    }

    @Override
    public void log(LogRecord record) {
        this.fileChannelThread.write(this.format(record));
    }

    @Override
    public void close() {
        // The end marker is queued before the thread is closed, and the handler is detached only
        // after that.
        this.fileChannelThread.write("[---- Logging Ended: ", FORMATTER.format(LocalDateTime.now()), " ----]", System.lineSeparator());
        this.fileChannelThread.close();
        // The handler leaves the Logger and ignores any record still on its way.
        this.fileLogHandler.close();
        this.handled.removeHandler(this.fileLogHandler);
    }

    private class FileLogHandler extends Handler {
        private HandlingFileLogger logger;
        /**
         * Once close sets this flag, publish drops records instead of sending them to the closed
         * channel thread.
         */
        private boolean closed;

        public FileLogHandler(HandlingFileLogger logger) {
            this.logger = logger;
            this.closed = false;
        }


        @Override
        public void publish(LogRecord record) {
            if (!closed) {
                this.logger.log(record);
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
