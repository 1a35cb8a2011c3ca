package app.text.format;

/**
 * Formats an input number as its natural number.
 */
public final class DecimalNumbering extends ArabicNumbering {

    /**
     * Return the name of this opt.
     */
    @Override
    public final String getName() {
        // Only the name differs; formatting, range and sample come from ArabicNumbering.
        return "decimal";
    }
}
