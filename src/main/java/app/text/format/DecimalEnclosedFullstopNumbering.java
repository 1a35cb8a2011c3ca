/*
 * Uses DigitFullStopFormat's formatting under the option name "decimal-enclosed-fullstop".
 */
package app.text.format;

public final class DecimalEnclosedFullstopNumbering extends DigitFullStopFormat {

    @Override
    public String getName() {
        return "decimal-enclosed-fullstop";
    }
}
