/*
 * Spells a number from 0 to 999999 in English cardinal words. format splits the value into a
 * thousands group and a remainder below 1000, and spellHundreds spells each group. From twenty-one
 * upward, a tens word from TENS_WORDS is joined to its unit by a hyphen; 1 to 20 come straight
 * from SMALL_NUMBER_WORDS.
 */
package app.text.format;

/**
 * Numberings option of Cardinal Text.
 */
public class CardinalTextString extends NumericFormat {

    /**
     * Indexed by the tens digit; entries 0 and 1 are empty because numbers below twenty-one are
     * spelled from SMALL_NUMBER_WORDS.
     */
    private final static String TENS_WORDS[] =
        {"",
         "",
         "twenty",
         "thirty",
         "forty",
         "fifty",
         "sixty",
         "seventy",
         "eighty",
         "ninety"
        };

    static final String SMALL_NUMBER_WORDS[] =
        {"zero",
         "one",
         "two",
         "three",
         "four",
         "five",
         "six",
         "seven",
         "eight",
         "nine",
         "ten",
         "eleven",
         "twelve",
         "thirteen",
         "fourteen",
         "fifteen",
         "sixteen",
         "seventeen",
         "eighteen",
         "nineteen",
         "twenty",
        };

    /**
     * Spells 0 to 999: 345 gives "three hundred forty-five", 120 gives "one hundred twenty", and 0
     * gives "zero".
     */
    private final static String spellHundreds(int number) {
        if (number == 0) {
            return SMALL_NUMBER_WORDS[number];
        }
        StringBuffer buffer = new StringBuffer();

        int hundreds = number / 100;
        if (hundreds != 0) {
            buffer.append(SMALL_NUMBER_WORDS[hundreds] + " hundred");
        }

        number %= 100;
        // Remainders 1 to 20 have a word of their own, so 20 is spelled here and never through
        // TENS_WORDS.
        if ((number > 0) && (number < 21)) {
            if (buffer.length() > 0) {
                buffer.append(' ');
            }
            buffer.append(SMALL_NUMBER_WORDS[number]);
        } else if (number >= 21) {
            int tens = (number / 10) % 10;
            int units = number % 10;
            if (buffer.length() != 0) {
                buffer.append(' ');
            }
            buffer.append(TENS_WORDS[tens]);

            if (units != 0) {
                buffer.append("-" + SMALL_NUMBER_WORDS[units]);
            }

        }
        return buffer.toString();
    }

    @Override
    public String getName() {
        return "CardText";
    }

    @Override
    public final String format(double d) throws FormatException {
        int val = (int) Math.round(d);
        if ((val < 0) || (val > 999999)) {
            throw new FormatException(1, "IDMS_ES003");
        }
        // Zero is returned directly because both groups below would be skipped and leave the
        // buffer empty.
        if (val == 0) {
            return "zero";
        }
        StringBuffer buffer = new StringBuffer();
        // For 12345, thousands is 12 and remainder is 345, giving "twelve thousand three hundred
        // forty-five"; an exact thousand such as 5000 gives "five thousand".
        int thousands = (val / 1000) % 1000;
        if (thousands > 0) {
            buffer.append(spellHundreds(thousands) + " thousand");
        }

        int remainder = val % 1000;
        if (remainder > 0) {
            String hundreds = spellHundreds(remainder);
            if (buffer.length() > 0) {
                buffer.append(' ');
            }
            buffer.append(hundreds);
        }
        return buffer.toString();
    }

    @Override
    public String getSample() {
        return "one, two, three \u2026";
    }
}
