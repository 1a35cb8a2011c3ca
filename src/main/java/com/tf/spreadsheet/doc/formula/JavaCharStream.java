package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The characters of a formula for the lexer. bufpos is the index of the last character read.
 */
public class JavaCharStream {
    public int bufpos = -1;
    private char[] buffer = new char[0];
    private int length;
    private int tokenBegin;
    private int column;

    public JavaCharStream(Reader reader, int line, int column) {
        ReInit(reader, line, column);
    }

    public JavaCharStream(InputStream in, int line, int column) {
        ReInit(in, line, column);
    }

    public void ReInit(Reader reader, int line, int column) {
        StringBuilder b = new StringBuilder();
        char[] tmp = new char[256];
        try {
            int n;
            while ((n = reader.read(tmp)) > 0) {
                b.append(tmp, 0, n);
            }
        } catch (IOException e) {
            // the text read so far is used
        }
        buffer = b.toString().toCharArray();
        length = buffer.length;
        bufpos = -1;
        tokenBegin = 0;
        this.column = column;
    }

    public void ReInit(InputStream in, int line, int column) {
        ReInit(new InputStreamReader(in, StandardCharsets.UTF_8), line, column);
    }

    /** Whether another character is left. */
    public boolean hasMore() {
        return bufpos + 1 < length;
    }

    public char readChar() throws IOException {
        if (bufpos + 1 >= length) {
            throw new IOException("end of formula");
        }
        return buffer[++bufpos];
    }

    /** The character n places after the last one read, or 0 past the end. */
    public char peek(int n) {
        int i = bufpos + n;
        return i < length && i >= 0 ? buffer[i] : 0;
    }

    public void backup(int amount) {
        bufpos -= amount;
    }

    public char BeginToken() throws IOException {
        tokenBegin = bufpos + 1;
        return readChar();
    }

    public String GetImage() {
        return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
    }

    public int getBeginColumn() {
        return tokenBegin + column;
    }

    /** The 1-based column of the last character read. */
    public int getEndColumn() {
        return bufpos + column;
    }

    public int getBeginLine() {
        return 1;
    }

    public int getEndLine() {
        return 1;
    }
}
