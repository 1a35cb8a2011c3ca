/*
 * Parses cell input text into a double and records which kind of entry it was. parse strips the
 * sign, parentheses, currency mark and percent sign, then takes one of three paths: a slash gives
 * a date serial, a colon gives a time as a fraction of a day, and anything else goes to the digit
 * scanner. The result is stored in value and type, which a() and b() read afterwards.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.format.DateMath;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;
import com.tf.spreadsheet.doc.format.FormatContext;

/**
 * Reads text typed into a cell as a number: plain numbers with a sign, grouping separators, a
 * decimal part and an exponent; a percentage (type 9); a currency amount (type 2); a date m/d/y
 * (type 14) or a time h:mm[:ss] (type 20). a(context, text) parses, a() gives the value (the
 * percentage without its division by 100) and b() the type; NumberFormatException when the text
 * is no number.
 */
public class FloatSpreadsheetHandler {
    public static final short TYPE_NUMBER = 0;
    public static final short TYPE_CURRENCY = 2;
    public static final short TYPE_PERCENT = 9;
    public static final short TYPE_DATE = 14;
    public static final short TYPE_TIME = 20;

    private double value;
    private short type;

    /**
     * Parses the characters through parse, and callers read the outcome with a() and b().
     */
    public void a(FormatContext context, char[] chars) {
        parse(new String(chars));
    }

    public double a() {
        return value;
    }

    public short b() {
        return type;
    }

    public double parse(String text) {
        String s = text.trim();
        if (s.isEmpty()) {
            throw new NumberFormatException("empty");
        }
        // type is reset before any check below can fail, so after a failed parse b() may show the
        // new type while a() still holds the previous value.
        type = TYPE_NUMBER;
        boolean negative = false;
        // Accounting style: text wrapped in parentheses, such as (12), reads as negative.
        if (s.startsWith("(") && s.endsWith(")")) {
            negative = true;
            s = s.substring(1, s.length() - 1).trim();
        }
        if (s.startsWith("-")) {
            negative = !negative;
            s = s.substring(1).trim();
        } else if (s.startsWith("+")) {
            s = s.substring(1).trim();
        }
        String currency = DecimalFormatSymbols.getCurrencySymbol();
        // The sign is stripped first, so -$5 reads as currency -5, while $-5 leaves -5 for
        // parsePlain, which rejects the minus.
        if (s.startsWith("$") || (!currency.isEmpty() && s.startsWith(currency))) {
            s = s.substring(s.startsWith("$") ? 1 : currency.length()).trim();
            type = TYPE_CURRENCY;
        }
        // A trailing percent sign overrides the currency type, and the value is not divided here,
        // so 50% yields 50 with type 9.
        if (s.endsWith("%")) {
            s = s.substring(0, s.length() - 1).trim();
            type = TYPE_PERCENT;
        }
        double v;
        // Dates and times are tried only when no currency or percent mark was seen, so $1/2 goes
        // to parsePlain and fails on the slash.
        if (s.indexOf('/') > 0 && type == TYPE_NUMBER) {
            v = parseDate(s);
            type = TYPE_DATE;
        } else if (s.indexOf(':') > 0 && type == TYPE_NUMBER) {
            v = parseTime(s);
            type = TYPE_TIME;
        } else {
            v = parsePlain(s);
        }
        value = negative ? -v : v;
        return value;
    }

    private static double parsePlain(String s) {
        char dec = DecimalFormatSymbols.getDecimalSeparator();
        StringBuilder b = new StringBuilder(s.length());
        boolean seenDigit = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                b.append(c);
                seenDigit = true;
            } else if (c == dec) {
                b.append('.');
            } else if (c == ',' && dec != ',' && seenDigit) {
                // grouping separator
            } else if ((c == 'e' || c == 'E') && seenDigit) {
                b.append('E');
            } else if ((c == '+' || c == '-') && b.length() > 0 && b.charAt(b.length() - 1) == 'E') {
                b.append(c);
            } else {
                throw new NumberFormatException(s);
            }
        }
        if (!seenDigit) {
            throw new NumberFormatException(s);
        }
        return Double.parseDouble(b.toString());
    }

    private static double parseDate(String s) {
        String datePart = s;
        double time = 0;
        int space = s.indexOf(' ');
        if (space > 0) {
            datePart = s.substring(0, space);
            time = parseTime(s.substring(space + 1).trim());
        }
        String[] p = datePart.split("/");
        if (p.length < 2 || p.length > 3) {
            throw new NumberFormatException(s);
        }
        int m = Integer.parseInt(p[0]);
        int d = Integer.parseInt(p[1]);
        int y = p.length == 3 ? Integer.parseInt(p[2]) : java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // Two-digit years pivot at 30, so 3/4/25 is 2025 and 3/4/75 is 1975. A missing year takes
        // the current calendar year.
        if (y < 30) {
            y += 2000;
        } else if (y < 100) {
            y += 1900;
        }
        if (m < 1 || m > 12 || d < 1 || d > 31) {
            throw new NumberFormatException(s);
        }
        try {
            return DateMath.toSerial(false, y, m, d) + time;
        } catch (com.tf.spreadsheet.doc.format.FillStyleListParser e) {
            throw new NumberFormatException(s);
        }
    }

    private static double parseTime(String s) {
        boolean pm = false;
        boolean am = false;
        String t = s.toUpperCase();
        if (t.endsWith("PM")) {
            pm = true;
            t = t.substring(0, t.length() - 2).trim();
        } else if (t.endsWith("AM")) {
            am = true;
            t = t.substring(0, t.length() - 2).trim();
        }
        String[] p = t.split(":");
        if (p.length < 2 || p.length > 3) {
            throw new NumberFormatException(s);
        }
        int h = Integer.parseInt(p[0].trim());
        int mi = Integer.parseInt(p[1].trim());
        double sec = p.length == 3 ? Double.parseDouble(p[2].trim()) : 0;
        // For twelve-hour input, 1:30 PM becomes 13:30, which is (13*3600 + 1800) / 86400 = 0.5625
        // of a day, and 12 AM becomes hour 0.
        if (pm && h < 12) {
            h += 12;
        } else if (am && h == 12) {
            h = 0;
        }
        if (mi > 59 || sec >= 60) {
            throw new NumberFormatException(s);
        }
        return (h * 3600 + mi * 60 + sec) / 86400.0;
    }
}
