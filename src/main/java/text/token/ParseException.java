/*
 * Reports a parse failure either as a plain message or as the token where parsing stopped together
 * with the token kinds that could have come next. In the second form, getMessage renders a report
 * from currentToken, expectedTokenSequences and tokenImage. It uses addEscapes to make each
 * token's text printable.
 */
package text.token;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * The three-argument constructor makes getMessage build the text from the expected token
 * sequences; the other constructors keep the plain message.
 */
public class ParseException extends Exception {

    /**
     * Read from the system property, with "\n" as the fallback. It ends each line of the built
     * message.
     */
    protected String lineSeparator = System.getProperty("line.separator", "\n");
    protected boolean specialConstructor;
    public Token currentToken;

    /**
     * Each inner array is one acceptable sequence of token kinds, and each kind is an index into
     * tokenImage.
     */
    public int[][] expectedTokenSequences;

    /**
     * Display text for each token kind. Entry 0 is printed when a token of kind 0 is reached.
     */
    public String[] tokenImage;

    public ParseException() {

        specialConstructor = false;
    }

    public ParseException(String message) {

        super(message);
        specialConstructor = false;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ParseException(
            Token currentTokenVal, int[][] expectedTokenSequencesVal,
            String[] tokenImageVal) {

        // The empty message is not shown, because getMessage builds its own text when
        // specialConstructor is true.
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    protected String addEscapes(String str) {

        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
            // NUL characters are dropped from the output.
            case 0:
                continue;
            case '\b':
                retval.append("\\b");
                continue;
            case '\t':
                retval.append("\\t");
                continue;
            case '\n':
                retval.append("\\n");
                continue;
            case '\f':
                retval.append("\\f");
                continue;
            case '\r':
                retval.append("\\r");
                continue;
            case '\"':
                retval.append("\\\"");
                continue;
            case '\'':
                retval.append("\\\'");
                continue;
            case '\\':
                retval.append("\\\\");
                continue;
            default:
                if ((ch = str.charAt(i)) >= 0x20 && ch <= 0x7e) {
                    retval.append(ch);
                } else {
                    // The "0000" prefix pads short hex values so that the last four digits can be
                    // taken. For example, 0xe9 gives "0000e9" and then "00e9". A char never
                    // exceeds 0xffff, so four digits always suffice.
                    String s = "0000" + Integer.toString(ch, 0x10);
                    retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                }

                continue;
            }
        }
        return retval.toString();
    }

    @Override
    public String getMessage() {

        // With the three-argument form, currentToken.next must be set and each expected sequence
        // must be non-empty, because the last element of each sequence and the fields of next are
        // read without checks.
        if (!specialConstructor) {
            return super.getMessage();
        }
        String expected = "";
        // Tracks the longest expected sequence, which caps how many encountered tokens are echoed
        // below.
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                // Each kind is printed with a trailing space. For example, a sequence {5, 7} gives
                // "image5 image7 ", followed by "..." when 7 is not 0.
                expected += tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            // A sequence that does not end in kind 0 is shown with "..." to mark that more may
            // follow.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
                expected += "...";
            }
            expected += lineSeparator + "    ";
        }

        // currentToken.next is the first token not matched. Up to the longest expected sequence
        // length, tokens are shown, stopping at kind 0, which prints tokenImage[0].
        Token tok = currentToken.next;
        String retval = "Encountered \"";
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) {
                retval += " ";
            }
            if (tok.kind == 0) {
                retval += tokenImage[0];
                break;
            }
            // Token text is escaped so that control characters in the input cannot break the
            // message layout.
            retval += addEscapes(tok.image);
            tok = tok.next;
        }
        // The position reported is that of the first unmatched token, not of currentToken.
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + lineSeparator;
        // One expected sequence uses singular wording, more than one uses plural.
        if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + lineSeparator + "    ";
        } else {
            retval += "Was expecting one of:" + lineSeparator + "    ";
        }
        retval += expected;
        return retval;
    }

}
