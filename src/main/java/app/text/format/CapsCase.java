package app.text.format;

/**
 * Caps text format.
 */
public final class CapsCase extends TextFormat {

    @Override
    public final String getName() {
        return "Caps";
    }

    // Capitalizes the first letter of each word, as the Caps field switch does.
    public String toCaps(String s) {
        if (s == null) return null;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (Character.isLetter(c[i]) && (i == 0 || Character.isWhitespace(c[i - 1]))) c[i] = Character.toUpperCase(c[i]);
        }
        return new String(c);
    }

    @Override
    public final String getSample() {
        // Returns the key string itself, not text resolved from a resource bundle.
        return "IDMS_CT_FORMAT_TITLE_CASE";
    }
}
