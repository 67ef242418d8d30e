/*
 * Checks FileChannelThread and the file loggers that write through it. The thread appends queued
 * strings to an existing file and stops after close. Each logger writes lines tagged with its name
 * and a three-letter level, and because the writing happens on another thread, awaitContent polls
 * the file. HandlingFileLogger takes records from a java.util.logging Logger until it is closed,
 * and TwoWayFileLogger also passes its own messages on to the Logger without writing them twice.
 * FileLoggerOutputStream turns written bytes into log lines and gives no entry for the empty line
 * in this input.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import com.gmail.socraticphoenix.plasma.file.FileChannelThread;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.*;

class FileLoggerTest {

    /**
     * The loggers write through a FileChannelThread, so the file is read until it holds the text, for a bounded time.
     */
    private static String awaitContent(File file, String expected) throws Exception {
        // The file is polled for at most 5000 ms.
        long end = System.currentTimeMillis() + 5000;
        String content = "";
        while (System.currentTimeMillis() < end) {
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (content.contains(expected)) {
                // Once the text shows up, a 100 ms pause and a second read pick up lines written
                // just after it, such as those that follow the matched text.
                Thread.sleep(100);
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            Thread.sleep(20);
        }
        // fail throws, so the return after it is never reached.
        fail("file never held " + expected + ", only: " + content);
        return content;
    }

    private static int count(String content, String part) {
        // A split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences even at the end; for example "[A]x[A]" split on "[A]" gives "",
        // "x", "", so 3 - 1 = 2. Pattern.quote makes brackets literal.
        return content.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static Logger quietLogger(String name) {
        Logger logger = Logger.getLogger(name);
        // Turning off the parent handlers keeps the test's records away from the root logger's
        // console output.
        logger.setUseParentHandlers(false);
        return logger;
    }

    @Test
    void fileChannelThreadAppendsQueuedLines(@TempDir File dir) throws Exception {
        File file = new File(dir, "channel.txt");
        Files.write(file.toPath(), "old;".getBytes(StandardCharsets.UTF_8));
        FileChannelThread thread = new FileChannelThread(file);
        thread.start();
        thread.write("a;", "b;");
        thread.close();
        thread.join(5000);
        // join waits at most 5 s, and the thread must then be dead, which shows close ends it.
        assertFalse(thread.isAlive());
        assertEquals("old;a;b;", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void eachLoggerWritesWhatItIsGiven(@TempDir File dir) throws Exception {
        // The "sub" directory does not exist yet; the log is found there afterwards, so the logger
        // creates it.
        FileLogger fileLogger = new FileLogger(new File(dir, "sub/file.log"), "Plain");
        fileLogger.log("first message", Level.INFO);
        // thrown writes two SEV lines: the exception's message and its toString form.
        fileLogger.thrown(new IOException("broken disk"));
        fileLogger.close();
        String content = awaitContent(new File(dir, "sub/file.log"), "Logging Ended");
        assertTrue(content.startsWith("[---- Logging Started: "));
        assertTrue(content.contains("[Plain] [INF] first message"));
        assertTrue(content.contains("[Plain] [SEV] broken disk"));
        assertTrue(content.contains("[Plain] [SEV] java.io.IOException: broken disk"));

        Logger handled = quietLogger("plasma.test.handled");
        File handledFile = new File(dir, "handled.log");
        HandlingFileLogger handling = new HandlingFileLogger(handledFile, "Handling", handled);
        handled.warning("from the logger");
        handling.log("given directly", Level.INFO);
        handling.close();
        // A record sent after close must not reach the file.
        handled.warning("after close");
        content = awaitContent(handledFile, "Logging Ended");
        assertTrue(content.contains("[Handling] [WAR] from the logger"));
        assertTrue(content.contains("[Handling] [INF] given directly"));
        assertFalse(content.contains("after close"));

        Logger twoWay = quietLogger("plasma.test.twoway");
        ByteArrayOutputStream forwarded = new ByteArrayOutputStream();
        // This StreamHandler flushes on every publish, so forwarded holds the bytes as soon as the
        // Logger handles a record.
        twoWay.addHandler(new java.util.logging.StreamHandler(forwarded, new java.util.logging.SimpleFormatter()) {
            @Override
            public synchronized void publish(java.util.logging.LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        File twoWayFile = new File(dir, "twoway.log");
        TwoWayFileLogger twoWayLogger = new TwoWayFileLogger(twoWayFile, "TwoWay", twoWay);
        twoWayLogger.log("given to the file logger", Level.INFO);
        twoWay.info("given to the logger");
        content = awaitContent(twoWayFile, "given to the logger");
        twoWayLogger.close();
        // Each message appears exactly once, although one went to the file logger and the other to
        // the Logger, and each passes through both.
        assertEquals(1, count(content, "given to the file logger"));
        assertEquals(1, count(content, "given to the logger"));
        assertTrue(forwarded.toString().contains("given to the file logger"));

        Logger wrapped = quietLogger("plasma.test.wrapped");
        File wrappedFile = new File(dir, "wrapped.log");
        WrappingFileLogger wrapping = new WrappingFileLogger(wrappedFile, "Wrapping", wrapped);
        FileLoggerOutputStream stream = new FileLoggerOutputStream(new ByteArrayOutputStream(), wrapping, "out");
        stream.write("line one\r\nline two\n\n".getBytes(StandardCharsets.UTF_8));
        content = awaitContent(wrappedFile, "line two");
        wrapping.close();
        // The entry for "line one" carries the "[out]" tag from the stream's name and ends with
        // System.lineSeparator().
        assertEquals(1, count(content, "[Wrapping] [INF] [out] line one" + System.lineSeparator()));
        // There are exactly two entries, one for each text line, and the trailing empty line gives
        // none.
        assertEquals(2, count(content, "[Wrapping] [INF]"));
    }

}
