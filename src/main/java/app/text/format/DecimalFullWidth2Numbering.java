package app.text.format;

/**
 * Formats an input number as its natural number in full-width digits.
 */
public final class DecimalFullWidth2Numbering extends DecimalFullWidthNumbering {
    
    @Override
    public String getName() {
        // Only the name differs; formatting comes from DecimalFullWidthNumbering.
        return "decimal-full-width2";
    }
}
