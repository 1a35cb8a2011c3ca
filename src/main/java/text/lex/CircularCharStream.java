/*
 * Serves a string's characters to a lexer from a buffer that setInput fills, and setInput must run
 * first because the buffer starts empty. bufpos is the index of the last character read; backup
 * moves it back, wrapping below 0 to the buffer end, and counts re-reads so readChar wraps
 * forward. getImage and getSuffix copy text ending at bufpos, in two pieces when the range wraps.
 * Line and column queries return -1.
 */
package text.lex;

public class CircularCharStream implements CharStream {

    int tokenBegin;

    public int bufpos = -1;

    private int backupCount = 0;

    public char[] buffer = new char[0];
    public int bufferLength = 0;

    @Override
    public char readChar() {
        char c;

        if (backupCount > 0) {
            --backupCount;
            if (++bufpos == bufferLength) {
                bufpos = 0;
            }
            c = buffer[bufpos];
        } else {
            c = buffer[++bufpos];
        }

        return c;
    }

    @Override
    public void backup(int amount) {

        backupCount += amount;
        // Example: bufferLength 5, bufpos 1 and backup(3) give -2, which wraps to 3.
        if ((bufpos -= amount) < 0) {
            bufpos += bufferLength;
        }
    }

    public final void setInput(String input) {

        int bufferLength = input.length() + 1;
        int diffBufferLength = buffer.length - bufferLength;
        if (diffBufferLength < 0) {
            // The buffer only grows, so a shorter input reuses the larger array and bufferLength
            // marks its end.
            buffer = new char[buffer.length - diffBufferLength];
        }
        input.getChars(0, bufferLength - 1, buffer, 0);
        buffer[bufferLength - 1] = '\n';

        this.bufferLength = bufferLength;
        this.backupCount = 0;

        tokenBegin = 0;
        bufpos = -1;
    }

    @Override
    public int getBufferPosition() {
        return bufpos;
    }

    @Override
    public char[] getSuffix(int len) {

        char[] temp = new char[len];
        if (bufpos + 1 >= len) {
            System.arraycopy(buffer, bufpos - len + 1, temp, 0, len);
        } else {
            // Example: bufferLength 10, bufpos 1 and len 4 copy buffer[8..9] and then
            // buffer[0..1].
            System.arraycopy(buffer, bufferLength - (len - bufpos - 1), temp, 0, len - bufpos - 1);
            System.arraycopy(buffer, 0, temp, len - bufpos - 1, bufpos + 1);
        }
        return temp;
    }

    @Override
    public int getBeginLine() {
        return -1;
    }

    @Override
    public int getBeginColumn() {
        return -1;
    }

    @Override
    public int getEndColumn() {
        return -1;
    }

    @Override
    public char beginToken() {

        tokenBegin = -1;
        char c = readChar();
        tokenBegin = bufpos;
        return c;
    }

    @Override
    public String getImage() {

        // When the token wrapped, bufpos is below tokenBegin and the image joins the tail and the
        // head.
        return (bufpos >= tokenBegin) ? new String(buffer, tokenBegin, bufpos - tokenBegin + 1)
                : new String(buffer, tokenBegin, bufferLength - tokenBegin) +
                        new String(buffer, 0, bufpos + 1);
    }

}
