package app.text.format;

public final class DecimalEnclosedChineseNumbering extends CircledDigitFormat {

    /**
     * Return the name of this opt.
     */
    @Override
    public String getName() {
        // Only the name differs; formatting comes from CircledDigitFormat.
        return "decimal-enclosed-circle-chinese";
    }
}
