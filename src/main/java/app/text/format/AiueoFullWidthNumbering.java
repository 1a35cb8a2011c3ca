package app.text.format;

/**
 * Only the name differs; formatting comes from AiueoTextNumbering.
 */
public final class AiueoFullWidthNumbering extends AiueoTextNumbering {

    /**
     * Return the name of this opt.
     */
    @Override
    public String getName() {
        return "aiueo-full-width";
    }
}
