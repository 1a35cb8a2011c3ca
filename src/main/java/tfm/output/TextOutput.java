package tfm.output;

import java.io.IOException;
import java.io.Writer;

/** Writes the text of a field instruction; a quote inside it is escaped with a backslash. */
public final class TextOutput {
    private TextOutput() {
    }

    public static void write(Writer out, String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                out.write('\\');
            }
            out.write(c);
        }
    }
}
