/*
 * Static helpers for annotation code: compact number formatting, plain substring replacement,
 * decoding of PDF text strings, turning typed text into link URLs, padded integer rectangles from
 * corner points, and mapping form-field values to their export options. The methods share no
 * state. formatRatio builds on formatRatioRaw, which builds on formatFloat, and decodeText uses
 * replaceAll.
 */
package app.annotation.shape;

import app.pdf.draw.IntRect;

import java.util.Vector;

public class PdfUtils {

    static String formatRatioRaw(int value, int precision, int factor) {
        // An exact match returns "1.0" without dividing. Other values are divided as floats, so 50
        // of 100 at precision 2 gives "0.5".
        if (value == factor) return "1.0";

        return formatFloat((float) value / factor, precision);
    }

    static String formatRatio(int value, int precision, int factor) {
        String formatted = formatRatioRaw(value, precision, factor);

        // Drops a trailing ".0", so a ratio of 200 to 100 yields "2" instead of "2.0".
        if (formatted.endsWith(".0")) formatted = formatted.substring(0, formatted.indexOf('.'));

        return formatted;
    }

    /**
     * Truncates Float.toString output to at most precision digits after the point, without
     * rounding. It stops at the first pair of zeros but always keeps one digit after the point.
     * For 2/3, "0.6666667" at precision 2 gives "0.66"; for "2.003" at precision 3 the two zeros
     * end the scan and the result is "2.0".
     */
    static String formatFloat(float value, int precision) {
        String floatStr = Float.toString(value);
        int len = floatStr.length();
        int decPtPos = floatStr.indexOf('.') + 1;
        int maxDigits = Math.min(len, decPtPos + precision);

        // Look for repeating 0s
        int i = decPtPos;
        int digit = 0;
        int nonZero = 0;
        while (i < maxDigits) {
            digit = floatStr.charAt(i++);
            if (digit != '0') {
                nonZero = 0;
            } else {
                nonZero++;
                if (nonZero == 2) {
                    break;
                }
            }
        }
        // Removes the run of zeros counted so far. A cut falling right after the point moves one
        // character further, so the result never ends in ".".
        int cut = i - nonZero;
        if (cut == decPtPos) cut++;

        return floatStr.substring(0, cut);
    }

    public static String replaceAll(String string, String oldStr, String newStr) {
        if (string == null) return "";

        int len = oldStr.length();
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        int startPos = 0;
        // Scans left to right and resumes after each match, so replaced text is never rescanned
        // and matches never overlap.
        while ((index = string.indexOf(oldStr, startPos)) != -1) {
            buffer.append(string.substring(startPos, index));
            buffer.append(newStr);
            startPos = index + len;
        }
        buffer.append(string.substring(startPos));
        return buffer.toString();
    }

    public static String decodeText(String string) {
        if (string != null) {
            // A leading U+00FE U+00FF marks a UTF-16 big-endian PDF text string. Each later pair
            // of chars is combined as high and low byte into one char, and an odd final char is
            // dropped.
            if (string.startsWith("\u00fe\u00ff")) {
                int len = string.length();
                StringBuffer decoded = new StringBuffer();
                for (int i = 2; i + 1 < len; i += 2) {
                    decoded.append((char) (((string.charAt(i) & 255) << 8) | (string.charAt(i + 1) & 255)));
                }
                string = decoded.toString();
            }
            // CRLF is converted before lone CR; in the other order each CRLF would become two
            // newlines.
            string = replaceAll(string, "\r\n", "\n");
            return replaceAll(string, "\r", "\n");
        }
        return string;
    }

    public static String toLinkUrl(String urlOrEmail) {
        // Scheme tests ignore case, but the original text is returned. Text with no colon becomes
        // mailto: if it has an @, tel: if it holds only digits, spaces, hyphens, dots and
        // parentheses, and http: otherwise. Any other text with a colon gives null. An empty
        // string passes the phone test and gives "tel:".
        String lowerVal = urlOrEmail.toLowerCase();

        if (lowerVal.startsWith("http:") || lowerVal.startsWith("https:") || lowerVal.startsWith("mailto:") || lowerVal.startsWith("tel:")) return urlOrEmail;
        else if (urlOrEmail.indexOf(':') == -1) {
            if (urlOrEmail.indexOf('@') != -1) {
                return "mailto:" + urlOrEmail;
            } else {
                // check if it looks like a phone number and use the tel: protocol
                boolean isPhoneNumber = true;
                int len = urlOrEmail.length();
                for (int i = 0; i < len; i++) {
                    char charAt = urlOrEmail.charAt(i);
                    if (!Character.isDigit(charAt) && charAt != ' ' && charAt != '-' && charAt != '.' && charAt != '(' && charAt != ')') {
                        isPhoneNumber = false;
                        break;
                    }
                }
                if (isPhoneNumber) return "tel:" + urlOrEmail;
                else return "http://" + urlOrEmail;
            }
        }
        // other protocols are not turned into links
        return null;
    }

    /**
     * Orders each coordinate pair, widens by lw on both sides and adds 1.5 before truncating. For
     * example, x0 10, x1 4 and lw 1 give left 3 and width (int)(6 + 1.5 + 2) = 9.
     */
    static IntRect buildRect(float x0, float y0, float x1, float y1, float lw) {
        IntRect rect = new IntRect();

        if (x0 < x1) {
            rect.left = (int) (x0 - lw);
            rect.width = (int) (x1 - x0 + 1.0f + 0.5f + 2.0f * lw);
        } else {
            rect.left = (int) (x1 - lw);
            rect.width = (int) (x0 - x1 + 1.0f + 0.5f + 2.0f * lw);
        }

        if (y0 < y1) {
            rect.top     = (int) (y0 - lw);
            rect.height  = (int) (y1 - y0 + 1.0f + 0.5f + 2.0f * lw);
        } else  {
            rect.top     = (int) (y1 - lw);
            rect.height  = (int) (y0 - y1 + 1.0f + 0.5f + 2.0f * lw);
        }

        return rect;
    }

    public static String[] getFieldValues(final FormField field) {
        String[] values = null, options = null;
        // Returns null when the field has no value. Multiple values take priority over an object
        // value, which takes priority over text.
        FieldValue fieldValue = field.getValue();

        if (fieldValue != null) {
            if (fieldValue.hasValues()) values = fieldValue.getValues();
            else {
                String value = null;

                if (fieldValue.hasObject()) value = fieldValue.getObject().getString();
                else if (fieldValue.hasText()) value = fieldValue.getText();

                if (value != null) values = new String[] { value };
            }

            if (values != null) {
                Object[] objs = field.getOptions();
                String[] names = field.getOptionLabels();

                // Without options, labels or a first label, the values are returned unchanged.
                if (objs == null || names == null || names[0] == null) options = values;
                else {
                    Vector v = new Vector();
                    // Each value is matched against the labels and replaced by the option at the
                    // same index; a value that matches no label is left out of the result.
                    for (String value : values) {
                        int index = 0;
                        for (String string : names) {
                            if (string.equals(value)) break;
                            index++;
                        }
                        if (index < names.length) v.addElement(((String) objs[index]));
                    }
                    options = (String[]) v.toArray(new String[v.size()]);
                }
            }
        }

        return options;
    }

}
