/*
 * Formats a number in capital Chinese numerals through ChineseNumberFormat.toCapitalChinese, under
 * the option name "ChineseNum2".
 */
package app.text.format;

import com.tf.common.util.format.ChineseNumberFormat;
import com.tf.common.util.format.ChineseNumberFormatException;

public final class ReservedNumbering extends NumericFormat {
    

    @Override
    public String getName() {
        return "ChineseNum2";
    }
    
    @Override
    public final String format(double d) throws FormatException {
        try {
            return ChineseNumberFormat.toCapitalChinese(d);
        } catch (ChineseNumberFormatException e) {
            throw new FormatException(e.getCode(), e.getMessageKey());
        }
    }

    @Override
    public String getSample() {
        return "\u58f9, \u8d30, \u53c1 \u2026";
    }
}
