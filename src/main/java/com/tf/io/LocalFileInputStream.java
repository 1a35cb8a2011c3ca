/*
 * Wraps a read-only RandomAccessFile as an InputStream whose position can be read and set
 * directly; reads, skips and marks all work on the file pointer, so getPosition, setPosition and
 * reset move the same cursor the read methods use.
 */
package com.tf.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import lombok.SneakyThrows;

/**
 * An input stream over a local file that can seek, mark and reset. A file that can't be opened throws its
 * IOException (a FileNotFoundException for a missing file) unchecked.
 */
public class LocalFileInputStream extends InputStream implements SeekableInput {

    private final RandomAccessFile file;
    /**
     * A negative value means no mark has been set.
     */
    private long markPosition = -1;

    @SneakyThrows(IOException.class)
    public LocalFileInputStream(File file) {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public long getPosition() {
        try {
            return file.getFilePointer();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setPosition(long position) {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getLength() {
        try {
            return (int) file.length();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int available() throws IOException {
        // Clamped to 0 because the file pointer may sit past the end after a seek.
        return (int) Math.max(0, file.length() - file.getFilePointer());
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        long pos = file.getFilePointer();
        // Negative counts skip nothing and the target stops at the file's end; with length 100,
        // pointer 90 and n 50 it moves to 100 and returns 10.
        long target = Math.min(file.length(), pos + Math.max(0, n));
        file.seek(target);
        return target - pos;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // readLimit is ignored: the mark is a file offset, so it stays valid however far the
        // stream reads.
        markPosition = getPosition();
    }

    @Override
    public synchronized void reset() throws IOException {
        if (markPosition < 0) {
            throw new IOException("mark not set");
        }
        setPosition(markPosition);
    }
}
