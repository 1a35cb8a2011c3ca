/*
 * Uses ParenthesizedDigitFormat's formatting under the option name "decimal-enclosed-paren".
 */
package app.text.format;

public final class DecimalEnclosedParenNumbering extends ParenthesizedDigitFormat {

    @Override
    public String getName() {
        return "decimal-enclosed-paren";
    }
}
