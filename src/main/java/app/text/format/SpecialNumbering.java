/*
 * Formats a number in simple Chinese numerals through ChineseNumberFormat.toSimpleChinese, under
 * the option name "ChineseNum1".
 */
package app.text.format;

import com.tf.common.util.format.ChineseNumberFormat;
import com.tf.common.util.format.ChineseNumberFormatException;

public final class SpecialNumbering extends NumericFormat {
    @Override
    public String getName() {
        return "ChineseNum1";
    }

    @Override
    public final String format(double d) throws FormatException {
        try {
            return ChineseNumberFormat.toSimpleChinese(d);
        } catch (ChineseNumberFormatException e) {
            throw new FormatException(e.getCode(), e.getMessageKey());
        }
    }

    @Override
    public String getSample() {
        return "\u4e00, \u4e8c, \u4e09 \u2026";
    }

}
