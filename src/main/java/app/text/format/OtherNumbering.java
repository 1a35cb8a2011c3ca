/*
 * Formats a number as Chinese numerals through ChineseNumberFormat.toChineseNumeral, under the
 * option name "ChineseNum3".
 */
package app.text.format;

import com.tf.common.util.format.ChineseNumberFormat;
import com.tf.common.util.format.ChineseNumberFormatException;

public final class OtherNumbering extends NumericFormat {
    @Override
    public String getName() {
        return "ChineseNum3";
    }

    @Override
    public final String format(double d) throws FormatException {
        try {
            return ChineseNumberFormat.toChineseNumeral(d);
        } catch (ChineseNumberFormatException e) {
            throw new FormatException(e.getCode(), e.getMessageKey());
        }
    }

    @Override
    public String getSample() {
        return "\u4e00, \u4e8c, \u4e09 \u2026";
    }

}
