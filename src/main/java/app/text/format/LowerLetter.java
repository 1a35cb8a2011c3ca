package app.text.format;

/** The list numbering "lower-letter": formats like LowerAlphabetic. */
public final class LowerLetter extends LowerAlphabetic {
    @Override
    public String name() {
        return "lower-letter";
    }
}
