/*
 * Checks that NumberFormats.formatNumbering renders numbers by the name of a format, that the
 * decimal and dollar-text formatters handle large and fractional values, and that an unknown name
 * raises FormatException.
 */
package app.text.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Page numbers and note marks are labelled by the name of their number format, as the page
 * layout and note reference fields ask for them.
 */
public class NumberFormatsTest {

    @Test
    public void labelsByFormatName() throws Exception {
        assertEquals("7", NumberFormats.formatNumbering("decimal", 7));
        assertEquals("XIV", NumberFormats.formatNumbering("upper-roman", 14));
        assertEquals("mcmxcix", NumberFormats.formatNumbering("lower-roman", 1999));
        assertEquals("C", NumberFormats.formatNumbering("upper-letter", 3));
        // Past 26 the letter repeats: 28 is the second letter written twice.
        assertEquals("bb", NumberFormats.formatNumbering("lower-letter", 28));
        // The name is matched without regard to case here, since "Ordinal" and "ordinal" both
        // work; 11 takes "th", not "st".
        assertEquals("22nd", NumberFormats.formatNumbering("Ordinal", 22));
        assertEquals("11th", NumberFormats.formatNumbering("ordinal", 11));
        assertEquals("FF", NumberFormats.formatNumbering("Hex", 255));
    }

    @Test
    public void decimalKeepsNumbersAboveTheIntRange() throws Exception {
        // 3000000000 is larger than Integer.MAX_VALUE, 2147483647.
        assertEquals("3000000000", NumberFormats.decimal.format(3000000000d));
    }

    @Test
    public void dollarTextKeepsTheCents() throws Exception {
        assertEquals("one and 13/100", NumberFormats.dollarText.format(1.13));
    }

    @Test
    public void unknownFormatIsRefused() {
        // Reaching fail() means no exception was thrown.
        try {
            NumberFormats.formatNumbering("no-such-format", 1);
            fail();
        } catch (FormatException expected) {
        }
    }
}
