/*
 * Keeps OrdinalTextFormat's output but answers to the name "ordinal-text".
 */
package app.text.format;

public final class OrdinalTextNumbering extends OrdinalTextFormat {
    @Override
    public String name() {
        return "ordinal-text";
    }
}
