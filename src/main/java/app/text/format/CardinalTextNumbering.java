package app.text.format;

/**
 * Cardinal text numbering option named "cardinal-text".
 */
public final class CardinalTextNumbering extends CardinalTextString {

    /**
     * Only the name differs; spelling comes from CardinalTextString.
     */
    @Override
    public String getName() {
        return "cardinal-text";
    }

}
