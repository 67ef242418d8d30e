/*
 * Appends queued strings to a file on a background thread: callers enqueue through write, and run
 * takes one string at a time. For each string it opens the file in append-or-create mode, writes
 * the string's bytes in the default charset and closes the file again. After close clears the
 * running flag, the loop ends and any strings still queued are drained and written through a
 * single channel. An IOException ends the thread as a RuntimeException.
 */
package com.gmail.socraticphoenix.plasma.file;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class FileChannelThread extends Thread {
    private LinkedBlockingQueue<String> lines;
    /**
     * Volatile so that a close call from another thread is seen by the loop in run.
     */
    private volatile boolean running;
    private File target;

    public FileChannelThread(File target) throws IOException {
        this.lines = new LinkedBlockingQueue<>();
        this.running = true;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            while (this.running) {
                if(!this.lines.isEmpty()) {
                    FileChannel channel = FileChannel.open(this.target.toPath(), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
                    String line = this.lines.poll();
                    channel.write(ByteBuffer.wrap(line.getBytes()));
                    channel.close();
                }
            }
            List<String> ending = new ArrayList<>();
            FileChannel channel = FileChannel.open(this.target.toPath(), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
            this.lines.drainTo(ending);
            for(String str : ending) {
                channel.write(ByteBuffer.wrap(str.getBytes()));
            }
            channel.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void write(String... strings) {
        Collections.addAll(this.lines, strings);
    }

    public synchronized void close() {
        this.running = false;
    }

    @Override
    public String toString() {
        return PlasmaObject.toString(this);
    }

}
