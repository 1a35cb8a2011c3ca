package app.text.format;

/**
 * Bullet numbering option; the value is formatted as a decimal number.
 */
public final class BulletNumbering extends NumericFormat {

    @Override
    public String getName() {
        return "bullet";
    }

    @Override
    public String format(double d) throws FormatException {
        // No range check here. Rounding and errors come from the shared decimal formatter.
        return NumberFormats.decimal.format(d);
    }

    @Override
    public String getSample() {
        return "1, 2, 3, \u2026";

    }
}
