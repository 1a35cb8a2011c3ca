/*
 * Character source for a lexer: reads and backs up characters, marks token starts, and reports
 * positions and token images.
 */
package text.lex;

public interface CharStream {

    char readChar() throws java.io.IOException;

    void backup(int amount);

    int getBufferPosition();

    char[] getSuffix(int len);

    int getBeginLine();

    int getBeginColumn();

    int getEndColumn();

    char beginToken() throws java.io.IOException;

    String getImage();
}
