package app.text.format;

/**
 * Caps text format.
 */
public final class CapsCase extends TextFormat {

    @Override
    public final String getName() {
        return "Caps";
    }

    // no transformation is applied; always returns null
    public String transform(String s) {
        return null;
    }

    @Override
    public final String getSample() {
        // Returns the key string itself, not text resolved from a resource bundle.
        return "IDMS_CT_FORMAT_TITLE_CASE";
    }
}
