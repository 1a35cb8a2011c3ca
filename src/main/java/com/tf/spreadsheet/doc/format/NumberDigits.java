package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The decimal digits of the magnitude of a number, rounded for a format. digits holds the
 * significant digits without leading or trailing zeros and pointPosition the number of digits
 * before the decimal point: 12.5 gives "125" and 2, 0.05 gives "5" and -1, 100 gives "1" and 3.
 */
public class NumberDigits {
    public char[] digits;
    public int digitCount;
    public int pointPosition;
    private final double value;

    /** The digits of the General format: up to 15 significant digits. */
    public NumberDigits(double value, boolean showZero) {
        this.value = value;
        set(round(new BigDecimal(Math.abs(value)), new MathContext(15, RoundingMode.HALF_UP)));
    }

    /**
     * The digits rounded to decimals places after the point; a percent format (flag bit 1 of the
     * compiled number) shows the value times 100.
     */
    public NumberDigits(double value, boolean percent, int integerPlaces, int decimals) {
        this.value = value;
        BigDecimal m = exact(Math.abs(value));
        if (percent) {
            m = m.movePointRight(2);
        }
        BigDecimal b = m.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
        set(b);
    }

    /** The digits of a scientific format: integerPlaces + decimals significant digits. */
    public NumberDigits(double value, int integerPlaces, int decimals) {
        this.value = value;
        int precision = Math.max(1, integerPlaces + decimals);
        set(round(exact(Math.abs(value)), new MathContext(precision, RoundingMode.HALF_UP)));
    }

    /** The shortest decimal that reads back as v, so 0.1 stays 0.1. */
    private static BigDecimal exact(double v) {
        return new BigDecimal(Double.toString(v));
    }

    private static BigDecimal round(BigDecimal b, MathContext mc) {
        return b.signum() == 0 ? b : b.round(mc);
    }

    private void set(BigDecimal b) {
        if (b.signum() == 0) {
            digits = new char[0];
            digitCount = 0;
            pointPosition = 0;
            return;
        }
        BigDecimal s = b.stripTrailingZeros();
        String unscaled = s.unscaledValue().toString();
        digits = unscaled.toCharArray();
        digitCount = digits.length;
        pointPosition = digitCount - s.scale();
    }

    /** The General format text of the value, without its sign. */
    public String toText() {
        double abs = Math.abs(value);
        String sign = value < 0 ? "-" : "";
        if (abs == 0) {
            return "0";
        }
        if (abs >= 1e11 || abs < 1e-9) {
            BigDecimal b = new BigDecimal(abs).round(new MathContext(6, RoundingMode.HALF_UP));
            String m = b.unscaledValue().toString();
            int exp = m.length() - 1 - b.scale();
            String mant = m.length() > 1 ? m.charAt(0) + "." + m.substring(1) : m;
            mant = mant.contains(".") ? mant.replaceAll("0+$", "").replaceAll("\\.$", "") : mant;
            return sign + mant + "E" + (exp < 0 ? "-" : "+") + (Math.abs(exp) < 10 ? "0" : "") + Math.abs(exp);
        }
        // ten significant digits at most, as a cell of normal width shows
        int intDigits = Math.max(1, pointPosition);
        int scale = Math.max(0, 10 - intDigits);
        BigDecimal b = exact(abs).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
        String text = b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
        if (text.indexOf('.') >= 0) {
            text = text.replace('.', DecimalFormatSymbols.getDecimalSeparator());
        }
        return sign + text;
    }

    /** Writes the General text through the formatter, so localized digits apply. */
    public void appendTo(NumberFormatter formatter) {
        String text = toText();
        if (text.startsWith("-")) {
            text = text.substring(1);
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                formatter.appendDigit(c);
            } else {
                formatter.appendChar(c);
            }
        }
    }
}
