/*
 * Base for loggers that write to one file: the constructor makes sure the file and its parent
 * folders exist, and subclasses supply log and close. The convenience log and thrown methods wrap
 * their input in a LogRecord and pass it to the abstract log. format turns a record into text
 * where every line, including each stack-trace line, starts with a timestamp, the logger name and
 * a short level tag.
 */
package com.gmail.socraticphoenix.plasma.file.logger;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public abstract class AbstractFileLogger extends PlasmaObject {
    /**
     * Renders times as two-digit month and day, four-digit year, an underscore, the two-digit
     * 12-hour clock with the short AM/PM text, then minute, second and three-digit millisecond,
     * each separated by colons.
     */
    public static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder().appendValue(ChronoField.MONTH_OF_YEAR, 2).appendLiteral('/').appendValue(ChronoField.DAY_OF_MONTH, 2).appendLiteral('/').appendValue(ChronoField.YEAR, 4).appendLiteral('_').appendValue(ChronoField.CLOCK_HOUR_OF_AMPM, 2).appendText(ChronoField.AMPM_OF_DAY, TextStyle.SHORT).appendLiteral(':').appendValue(ChronoField.MINUTE_OF_HOUR, 2).appendLiteral(':').appendValue(ChronoField.SECOND_OF_MINUTE, 2).appendLiteral(':').appendValue(ChronoField.MILLI_OF_SECOND, 3).toFormatter();

    private File target;
    private String name;

    public AbstractFileLogger(String filePath, String name) throws IOException {
        this(new File(filePath), name);
    }

    /**
     * Only a missing file is created and an existing one is left as is; a failure in createNewFile
     * surfaces as IOException.
     */
    public AbstractFileLogger(File target, String name) throws IOException {
        this.target = target;
        this.name = name;
        if (!target.exists()) {
            target.getAbsoluteFile().getParentFile().mkdirs();
            target.createNewFile();
        }
    }

    public void log(String message, Level level) {
        this.log(new LogRecord(level, message));
    }

    public abstract void log(LogRecord record);

    public void thrown(Throwable throwable) {
        LogRecord record = new LogRecord(Level.SEVERE, throwable.getLocalizedMessage());
        record.setThrown(throwable);
        this.log(record);
    }

    public String format(String message, Level level) {
        return format(new LogRecord(level, message));
    }

    /**
     * The trace is printed into a string, split on newlines, and each piece is re-emitted with the
     * prefix and the system line separator, so a two-line trace adds two prefixed lines.
     */
    public String format(LogRecord record) {
        String ls = System.lineSeparator();
        Level l = record.getLevel();
        StringBuilder builder = new StringBuilder();
        builder.append(prefix(l)).append(record.getMessage()).append(ls);
        if (record.getThrown() != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            record.getThrown().printStackTrace(pw);
            String thrown = sw.toString();
            pw.close();
            String[] split = thrown.split("\n");
            for (String line : split) {
                builder.append(prefix(l)).append(line).append(ls);
            }
        }
        return builder.toString();
    }

    /**
     * The level tag is the first three letters of the level name, so SEVERE gives SEV and INFO
     * gives INF; the time is read anew on each call.
     */
    private String prefix(Level level) {
        return "[" + FORMATTER.format(LocalDateTime.now()) + "]" + " [" + this.name + "]" + " [" + level.getName().substring(0, 3) + "] ";
    }

    public abstract void close();
}
