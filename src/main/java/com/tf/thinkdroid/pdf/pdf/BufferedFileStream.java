/*
 * Reads a byte range of a shared RandomAccessFile through a 1024-byte buffer, and offers byte,
 * block and line reads plus repositioning. filePos is the file offset of buffer[0],
 * bufferPos..bufferLimit is the unread part, and the logical position is filePos + bufferPos.
 * fillBuffer moves filePos past the consumed buffer and refills it, and when bounded it stops at
 * start + length. Each file access seeks first while locking the file, so substreams that share it
 * can interleave.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;
import java.io.RandomAccessFile;

class BufferedFileStream extends PdfBaseStream {
    private RandomAccessFile file;
    private int start;
    private boolean bounded;
    private int length;
    private int filePos;
    private byte[] buffer = new byte[1024];
    private int bufferPos;
    private int bufferLimit;

    BufferedFileStream(RandomAccessFile file, int start, boolean bounded, int length, PDFDict dict) {
        super(dict);
        this.file = file;
        this.start = start;
        this.bounded = bounded;
        this.length = length;
        this.bufferLimit = 0;
        this.bufferPos = 0;
        this.filePos = this.start;
    }

    /**
     * Locks the file and seeks to filePos first, because sibling streams move the same file
     * pointer. It returns -1 at end of file and wraps IOException in PdfReadException.
     */
    private int readAt(byte[] dest, int off, int size) {
        synchronized (this.file) {
            try {
                this.file.seek((long) this.filePos);
                return this.file.read(dest, off, size);
            } catch (IOException e) {
                throw new PdfReadException(e.getMessage());
            }
        }
    }

    private boolean fillBuffer() {
        // Skips past everything already buffered. On the first call bufferLimit is 0, so filePos
        // stays at start.
        this.filePos += this.bufferLimit;
        this.bufferPos = this.bufferLimit = 0;
        if(this.bounded && this.filePos >= this.start + this.length) {
            return false;
        } else {
            int toRead = 1024;
            if(this.bounded) {
                if(this.filePos + 1024 >= this.start + this.length) {
                    // Clips the last chunk to the bound: with start 100, length 1500 and filePos
                    // 1124, 1124 + 1024 reaches 1600, so toRead is 476.
                    toRead = this.start + this.length - this.filePos;
                }
            }

            int read = this.readAt(this.buffer, 0, toRead);
            if(read == -1) {
                return false;
            } else {
                this.bufferLimit += read;
                // A zero-byte read leaves bufferLimit at 0 and reports no data.
                return this.bufferPos < this.bufferLimit;
            }
        }
    }

    @Override
    int getStart() {
        return this.start;
    }

    @Override
    public int read(byte[] dest, int off, int size) {
        int count = 0;
        boolean done = false;

        // Refills whenever the buffer is drained and copies as much as fits. It stops once size
        // bytes are copied or no more data arrives.
        while(count < size && !done) {
            if(this.bufferPos >= this.bufferLimit) {
                done = !this.fillBuffer();
            }

            if(this.bufferPos < this.bufferLimit) {
                int chunk = Math.min(size - count, this.bufferLimit - this.bufferPos);
                System.arraycopy(this.buffer, this.bufferPos, dest, off, chunk);
                count += chunk;
                this.bufferPos += chunk;
                off += chunk;
            }
        }

        // Returns -1 only when nothing was copied for a nonzero request; a zero-size request
        // returns 0.
        return count <= 0 && size != 0 ? -1 : count;
    }

    /**
     * Stores at most line.length chars but still consumes the whole line. It ends at LF, CR, CRLF
     * or end of data and keeps no terminator. It returns the stored count, capped at capacity, or
     * -1 when no byte is available.
     */
    @Override
    int readLine(char[] line) {
        if(this.bufferPos < this.bufferLimit || this.fillBuffer()) {
            int count = 0;
            int capacity = line.length;

            while(true) {
                int ch;
                if(this.bufferPos >= this.bufferLimit && !this.fillBuffer()) {
                    ch = -1;
                } else {
                    ch = this.buffer[this.bufferPos++] & 255;
                }

                if(ch == -1 || ch == 10) {
                    break;
                }

                if(ch != 13) {
                    if(count < capacity) {
                        line[count] = (char)ch;
                    }

                    ++count;
                    continue;
                }

                // a CR followed by LF ends the line as one break
                if((this.bufferPos < this.bufferLimit || this.fillBuffer() ? this.buffer[this.bufferPos] & 255 : -1) == 10) {
                    this.bufferPos++;
                }
                break;
            }

            if(count >= capacity) {
                count = capacity;
            }

            return count;
        }

        return -1;
    }

    @Override
    PdfStream subStream(int start, boolean bounded, int length, PDFDict pdfDict) {
        return new BufferedFileStream(this.file, start, bounded, length, pdfDict);
    }

    @Override
    void reset() {
        this.bufferPos = this.bufferLimit = 0;
        this.filePos = this.start;
    }

    @Override
    void skip(int delta) {
        this.start += delta;
        if(!this.bounded) {
            this.length -= this.start;
        }

        this.bufferPos = this.bufferLimit = 0;
        this.filePos = this.start;
    }

    @Override
    void seek(int pos, int whence) {
        if(whence < 0) {
            pos = this.start + this.length - pos;
            if(pos < 0) {
                pos = 0;
            }
        }

        if(pos >= this.filePos && pos < this.filePos + this.bufferLimit) {
            this.bufferPos = pos - this.filePos;
        } else {
            this.filePos = pos;
            this.bufferPos = this.bufferLimit = 0;
        }

    }

    @Override
    int readByte() {
        // Masks to 0..255 so that -1 can only mean end of data.
        return this.bufferPos >= this.bufferLimit && !this.fillBuffer()?-1:this.buffer[this.bufferPos++] & 255;
    }

    @Override
    int peekByte() {
        return this.bufferPos >= this.bufferLimit && !this.fillBuffer()?-1:this.buffer[this.bufferPos] & 255;
    }

    @Override
    void close() {
    }

    @Override
    int getPosition() {
        return this.filePos + this.bufferPos;
    }

    @Override
    int getLength() {
        return this.length;
    }

    private int remainingInFile() {
        synchronized (this.file) {
            try {
                long left = this.file.length() - (long) this.filePos;
                return (int) Math.max(0L, Math.min(left, (long) Integer.MAX_VALUE));
            } catch (IOException e) {
                throw new PdfReadException(e.getMessage());
            }
        }
    }

    /**
     * Reads from filePos, ignoring bufferPos, without touching buffer state. size is the smaller
     * of length and the bytes left in the file, so a short file yields a shorter array.
     */
    byte[] readAll() {
        int size = Math.max(0, Math.min(this.length, this.remainingInFile()));
        byte[] data = new byte[size];
        if(size > 0) {
            this.readAt(data, 0, size);
        }
        return data;
    }
}
