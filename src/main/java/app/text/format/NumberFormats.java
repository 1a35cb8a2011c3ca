/*
 * Central registry and dispatcher for field formatting. Shared format instances are held in static
 * fields, and formatNumbering, formatText and numberingFor pick one by a name or an integer type
 * code and call its format or conversion method. A numeric format given text first reduces it to a
 * number through extractNumber and parseNumber. Their NullPointerException for text with no number
 * is caught, so formatText and formatIfNumeric hand the text back unchanged. formatCurrency
 * rewrites a currency pattern for the library DecimalFormat. Library exceptions are rewrapped as
 * this package's FormatException and rethrown unchecked through sneakyThrow, while date pictures
 * go through the inherited formatDateString.
 */
package app.text.format;

import com.tf.common.util.format.ChineseNumberFormat;
import com.tf.common.util.format.DecimalFormat;
import com.tf.common.util.format.FormattingException;

/**
 * The Member class of the Number formating
 * 각각의 numbering format별로 Format method를 제공한다.
 */

public abstract class NumberFormats extends ChineseNumberFormat {
    /**
     * These instances are shared; findFormat and numberingFor hand out these same objects, and
     * NumberFormat.equals compares two formats by identity, so a newly created copy never equals
     * them.
     */
    public static final NoneFormat defaultNumbering = new NoneFormat();
    public static final ArabicNumbering arabicNumbering = new ArabicNumbering();
    public static final IrohaFormat irohaText = new IrohaFormat();
    public static final AiueoTextNumbering aiueoText = new AiueoTextNumbering();
    public static final CircleNumbering circleNumbering = new CircleNumbering();
    public static final ArabicDashNumbering arabicDash = new ArabicDashNumbering();
    public static final GanadaFormat ganada = new GanadaFormat();
    public static final UpperAlphabetic upperAlphabetic = new UpperAlphabetic();
    public static final LowerAlphabetic lowerAlphabetic = new LowerAlphabetic();
    /**
     * Reached by four routes, all returning this one instance: the name "Ordinal" in
     * formatNumbering and formatText, findFormat through its name(), and numberingFor(5).
     */
    public static final OrdinalNumbering ordinal = new OrdinalNumbering();
    public static final OrdinalTextFormat ordinalTextBase = new OrdinalTextFormat();
    public static final CardinalTextString cardinalTextString = new CardinalTextString();
    public static final RomanFormat romanNumbering = new RomanFormat();
    public static final RomanUppercase romanUppercase = new RomanUppercase();
    public static final ChosungNumbering chosung = new ChosungNumbering();
    public static final Zodiac1Numbering zodiac1 = new Zodiac1Numbering();
    public static final Zodiac2Numbering zodiac2 = new Zodiac2Numbering();
    public static final Zodiac3Numbering zodiac3 = new Zodiac3Numbering();
    public static final DigitFullStopFormat gb1 = new DigitFullStopFormat();
    public static final ParenthesizedDigitFormat gb2 = new ParenthesizedDigitFormat();
    public static final CircledDigitFormat gb3 = new CircledDigitFormat();
    public static final ParenIdeographFormat gb4 = new ParenIdeographFormat();
    public static final DollarTextFormat dollarText = new DollarTextFormat();
    public static final UpperCase upper = new UpperCase();
    public static final LowerCaseFormat lower = new LowerCaseFormat();
    public static final FirstCapFormat firstCap = new FirstCapFormat();
    public static final SbcharWidth sbchar = new SbcharWidth();
    public static final DoubleByteConverter dbchar = new DoubleByteConverter();
    public static final CapsCase caps = new CapsCase();
    public static final HexFormat hex = new HexFormat();
    public static final DecimalNumbering decimal = new DecimalNumbering();
    /**
     * Produces the same uppercase letters as upperAlphabetic. formatNumbering's "upper-letter" and
     * numberingFor(3) use this instance, while formatText and findFormat use upperAlphabetic.
     */
    public static final UpperLetter upperLetter = new UpperLetter();
    public static final LowerLetter lowerLetter = new LowerLetter();
    /**
     * Serves formatNumbering's "upper-roman" and numberingFor(1). formatText's upper-case "ROMAN"
     * uses romanUppercase instead, which this class extends without changing the output.
     */
    public static final UpperRoman upperRoman = new UpperRoman();
    public static final LowerRomanFormat lowerRoman = new LowerRomanFormat();
    public static final CardinalTextNumbering cardinalText = new CardinalTextNumbering();
    /**
     * formatNumbering's "ordinal-text" and numberingFor(7) use this subclass. formatText's
     * "OrdText" and findFormat use ordinalTextBase, whose output it inherits unchanged.
     */
    public static final OrdinalTextNumbering ordinalText = new OrdinalTextNumbering();
    public static final DecimalEnclosedFullstopNumbering decimalEnclosedFullstop = new DecimalEnclosedFullstopNumbering();
    public static final DecimalEnclosedParenNumbering decimalEnclosedParen = new DecimalEnclosedParenNumbering();
    public static final DecimalEnclosedChineseNumbering decimalEnclosedChinese = new DecimalEnclosedChineseNumbering();
    public static final EnclosedIdeographFormat ideographEnclosedCircle = new EnclosedIdeographFormat();
    public static final IdeographTraditionalFormat ideographTraditional = new IdeographTraditionalFormat();
    public static final IdeographZodiacFormat ideographZodiac = new IdeographZodiacFormat();
    public static final IdeographZodiacTraditionalFormat ideographZodiacTraditional = new IdeographZodiacTraditionalFormat();
    public static final NumberInDashFormat numberInDash = new NumberInDashFormat();
    public static final DecimalFullWidthNumbering decimalFullWidth = new DecimalFullWidthNumbering();
    public static final DecimalFullWidth2Numbering decimalFullWidth2 = new DecimalFullWidth2Numbering();
    public static final DecimalHalfWidthNumbering decimalHalfWidth = new DecimalHalfWidthNumbering();
    public static final ChicagoNumbering chicago = new ChicagoNumbering();
    public static final DecimalZeroFormat decimalZero = new DecimalZeroFormat();
    public static final AiueoFullWidthNumbering aiueoFullWidth = new AiueoFullWidthNumbering();
    public static final IrohaFullWidthFormat irohaFullWidth = new IrohaFullWidthFormat();
    public static final AiueoNumeric aiueoNumeric = new AiueoNumeric();
    public static final IrohaHalfWidthFormat irohaNumeric = new IrohaHalfWidthFormat();
    public static final BulletNumbering bullet = new BulletNumbering();
    public static final DecimalEnclosedCircleNumbering decimalEnclosedCircle = new DecimalEnclosedCircleNumbering();
    public static final KoreanDigitalFormat koreanDigital = new
            KoreanDigitalFormat();
    public static final KoreanCountingFormat koreanCounting = new KoreanCountingFormat();
    public static final SpecialNumbering special = new SpecialNumbering();
    public static final ReservedNumbering reserved = new ReservedNumbering();
    public static final OtherNumbering other = new OtherNumbering();
    private static NumericFormat[] numericFormats = null;

    /**
     * Formats number with a pattern that spells the currency symbol out, such as "$#,##0.00". Each
     * occurrence of the symbol a new DecimalFormat reports is turned into the placeholder U+00A4
     * before the pattern is applied. When the library raises FormattingException, this package's
     * FormatException escapes unchecked, though no throws clause is declared.
     */
    public static final String formatCurrency(String numberFormat, double number) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat();

            // 기본 currency sign 추출
            String currencySign = decimalFormat.getCurrencySymbol();

            // 현재 DecimalFormat에서 지원되지 않는 Currency symbol 처리
            if ("US$".equals(currencySign)) {
                // The search below uses the symbol as remapped here, so when "US$" is reported, it
                // is "$" that the pattern must contain.
                decimalFormat.setCurrencySymbol("$");
            } else if ("руб.".equals(currencySign)) {
                decimalFormat.setCurrencySymbol("p.");
            } else if ("EUR".equals(currencySign)) {
                decimalFormat.setCurrencySymbol("€");
            } else if ("YTL".equals(currencySign)) {
                decimalFormat.setCurrencySymbol("TL");
            } else if ("NT$".equals(currencySign)) {
                //인용부호를 사용하여 NT$를 리터럴로 처리한다.
                decimalFormat.setCurrencySymbol("'NT$'");
            }

            // 변경된 Currency symbol 다시 추출
            currencySign = decimalFormat.getCurrencySymbol();

            //Currency symbol이 Format string에 있는지 확인
            int idx = numberFormat.indexOf(currencySign);

            StringBuffer stringBuf = new StringBuffer(numberFormat);

            while (idx != -1) {
                // N자리에 Currency symbol 1자리를 대체 (NumberFormat String재조정)
                stringBuf.replace(idx, idx + currencySign.length(), String.valueOf('\u00A4'));
                // The search restarts from the buffer's start because a longer symbol shrinks the
                // buffer and shifts later indices, and replaced spots no longer match. E.g.
                // "$#,##0.00;($#,##0.00)" becomes "¤#,##0.00;(¤#,##0.00)".
                idx = stringBuf.indexOf(currencySign);
            }

            //Currency symbol의 리터럴 처리를 해제한다
            if (currencySign == "'NT$'") {
                decimalFormat.setCurrencySymbol("NT$");
            }

            decimalFormat.applyPattern(stringBuf.toString());

            return decimalFormat.format(number);
        } catch (FormattingException e) {
            // The library's code and detail go to FormatException(int, String), so code 0 or 1
            // puts the IDMS_ES001 or IDMS_ES002 prefix before the detail.
            throw sneakyThrow(new FormatException(e.getCode(), e.getDetail()));
        }
    }

    /**
     * Formats num in the numbering style named by formatName. The name is matched
     * case-insensitively against this fixed list of strings, not against each format's name().
     * E.g. ("upper-roman", 4) goes to upperRoman, and "none" gives the plain digits of num. An
     * unsupported name throws FormatException with the message "IDMS_ES002 IDMS_ES004".
     */
    public static final String formatNumbering(String formatName, int num) throws FormatException {
        //fail safe code.
        try {
            // A null formatName makes this first call throw NullPointerException, which the catch
            // turns into the plain digits of num. A NullPointerException from inside any format
            // call ends the same way.
            if (formatName.equalsIgnoreCase("decimal")) {
                return decimal.format(num);
            } else if (formatName.equalsIgnoreCase("upper-roman")) {
                return upperRoman.format(num);
            } else if (formatName.equalsIgnoreCase("lower-roman")) {
                return lowerRoman.format(num);
            } else if (formatName.equalsIgnoreCase("upper-letter")) {
                return upperLetter.format(num);
            } else if (formatName.equalsIgnoreCase("lower-letter")) {
                return lowerLetter.format(num);
            } else if (formatName.equalsIgnoreCase("Ordinal")) {
                return ordinal.format(num);
            } else if (formatName.equalsIgnoreCase("cardinal-text")) {
                return cardinalText.format(num);
            } else if (formatName.equalsIgnoreCase("ordinal-text")) {
                return ordinalText.format(num);
            } else if (formatName.equalsIgnoreCase("Hex")) {
                return hex.format(num);
            } else if (formatName.equalsIgnoreCase("Aiueo")) {
                return aiueoNumeric.format((double) num);
            } else if (formatName.equalsIgnoreCase("Iroha")) {
                return irohaNumeric.format((double) num);
            } else if (formatName.equalsIgnoreCase("decimal-full-width")) {
                return decimalFullWidth.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-full-width2")) {
                return decimalFullWidth2.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-half-width")) {
                return decimalHalfWidth.format(num);
            } else if (formatName.equalsIgnoreCase("Ganada")) {
                return ganada.format(num);
            } else if (formatName.equalsIgnoreCase("Chosung")) {
                return chosung.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-enclosed-fullstop")) {
                return decimalEnclosedFullstop.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-enclosed-paren")) {
                return decimalEnclosedParen.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-enclosed-circle-chinese")) {
                return decimalEnclosedChinese.format(num);
            } else if (formatName.equalsIgnoreCase("ideograph-enclosed-circle")) {
                return ideographEnclosedCircle.format(num);
            } else if (formatName.equalsIgnoreCase("ideograph-traditional")) {
                return ideographTraditional.format(num);
            } else if (formatName.equalsIgnoreCase("ideograph-zodiac")) {
                return ideographZodiac.format(num);
            } else if (formatName.equalsIgnoreCase("ideograph-zodiac-traditional")) {
                return ideographZodiacTraditional.format(num);
            } else if (formatName.equalsIgnoreCase("number-in-dash")) {
                return numberInDash.format(num);
            } else if (formatName.equalsIgnoreCase("chicago")) {
                return chicago.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-zero")) {
                return decimalZero.format(num);
            } else if (formatName.equalsIgnoreCase("aiueo-full-width")) {
                return aiueoFullWidth.format((double) num);
            } else if (formatName.equalsIgnoreCase("iroha-full-width")) {
                return irohaFullWidth.format((double) num);
            } else if (formatName.equalsIgnoreCase("bullet")) {
                return bullet.format(num);
            } else if (formatName.equalsIgnoreCase("decimal-enclosed-circle")) {
                return decimalEnclosedCircle.format(num);
            } else if (formatName.equalsIgnoreCase("korean-digital")) {
                return koreanDigital.format(num);
            } else if (formatName.equalsIgnoreCase("korean-counting")) {
                return koreanCounting.format(num);
            } else if (formatName.equalsIgnoreCase("none")) {
                return String.valueOf(num);
            }
        } catch (NullPointerException e) {
            return String.valueOf(num);
        }
        // 지원하지 않는 포맷
        throw new FormatException(1, "IDMS_ES004");
    }

    /**
     * Applies the text or numbering format named by formatName to text. Case and width conversions
     * work on the text directly. Numbering formats first take the text's leading number through
     * parseNumber, so ("Ordinal", "21 items") gives ordinal.format(21.0), which is "21st". Text
     * with no number, or a null formatName, comes back unchanged.
     */
    public final static String formatText(String formatName, String text) {
        try {

            //fail safe code.
            try {
                // A null formatName throws NullPointerException here, as parseNumber does for text
                // with no number. The empty catch below lets both fall through to return text.
                if (formatName.equalsIgnoreCase("Upper")) {
                    return upper.toUpper(text);
                } else if (formatName.equalsIgnoreCase("Lower")) {
                    return lower.toLower(text);
                } else if (formatName.equalsIgnoreCase("FirstCap")) {
                    return firstCap.capitalizeFirst(text);
                } else if (formatName.equalsIgnoreCase("Caps")) {
                    return caps.toCaps(text);
                } else if (formatName.equalsIgnoreCase("SBCHAR")) {
                    return sbchar.toHalfWidth(text);
                } else if (formatName.equalsIgnoreCase("DBCHAR")) {
                    return dbchar.toDoubleByte(text);
                } else if (formatName.equalsIgnoreCase("ALPHABETIC")) {
                    // The case of formatName's first character picks the variant: "ALPHABETIC" or
                    // "Alphabetic" gives upper-case letters, and "alphabetic" gives lower-case
                    // ones.
                    if (Character.isUpperCase(formatName.charAt(0)) == true) {
                        return upperAlphabetic.format(parseNumber(text));
                    } else {
                        return lowerAlphabetic.format(parseNumber(text));
                    }
                } else if (formatName.equalsIgnoreCase("ROMAN")) {
                    // Same first-letter rule: "Roman" gives romanUppercase and "roman" gives
                    // romanNumbering.
                    if (Character.isUpperCase(formatName.charAt(0)) == true) {
                        return romanUppercase.format(parseNumber(text));
                    } else {
                        return romanNumbering.format(parseNumber(text));
                    }
                } else if (formatName.equalsIgnoreCase("Ordinal")) {
                    return ordinal.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("CardText")) {
                    return cardinalTextString.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("OrdText")) {
                    return ordinalTextBase.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Hex")) {
                    return hex.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("DollarText")) {
                    return dollarText.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Aiueo")) {
                    return aiueoText.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Iroha")) {
                    return irohaText.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("ChineseNum1")) {
                    // The three ChineseNum styles call inherited methods rather than a shared
                    // format instance.
                    return toSimpleChinese(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("ChineseNum2")) {
                    return toCapitalChinese(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("ChineseNum3")) {
                    return toChineseNumeral(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Zodiac1")) {
                    return zodiac1.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Zodiac2")) {
                    return zodiac2.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Zodiac3")) {
                    return zodiac3.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("CircleNum")) {
                    return circleNumbering.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("GB1")) {
                    return gb1.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("GB2")) {
                    return gb2.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("GB3")) {
                    return gb3.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("GB4")) {
                    return gb4.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("ArabicDash")) {
                    return arabicDash.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Arabic") || formatName.equalsIgnoreCase("Arabisch")) {
                    return arabicNumbering.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Ganada")) {
                    return ganada.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("Chosung")) {
                    return chosung.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("chicago")) {
                    return chicago.format(parseNumber(text));
                }
                // 메일머지 포맷은 변환하지 않음
                else if (formatName.equalsIgnoreCase("MERGEFORMAT")) {
                    return text;
                } else if (formatName.equalsIgnoreCase("aiueo-full-width")) {
                    return aiueoFullWidth.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("iroha-full-width")) {
                    return irohaFullWidth.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("korean-counting")) {
                    return koreanCounting.format(parseNumber(text));
                } else if (formatName.equalsIgnoreCase("korean-digital")) {
                    return koreanDigital.format(parseNumber(text));
                } else {
                    // 지원하지 않는 포맷
                    throw new FormatException(1, "IDMS_ES004");
                }
            } catch (NullPointerException e) {
            }

            // Reached only after a swallowed NullPointerException, since every branch above
            // returns or throws.
            return text;

        } catch (com.tf.common.util.format.FormatException e) {
            // A library FormatException from any branch is rewrapped the same way as
            // formatCurrency's errors, keeping its code and detail.
            throw sneakyThrow(new FormatException(e.getCode(), e.getDetail()));
        } catch (FormatException e) {
            // The unsupported-name FormatException thrown in the inner try lands here, because the
            // inner catch takes only NullPointerException. It is rethrown unchanged without a
            // throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Looks up a shared format by its name(), case-insensitively, through
     * NumberFormat.equals(String). Returns null for a null or unknown name, and only the formats
     * listed here can be returned. The first match in this order wins, so two formats that report
     * the same name resolve to the earlier one.
     */
    public static final NumberFormat findFormat(String formatName) {
        NumberFormat fmt = null;
        if (formatName != null) {
            if (arabicNumbering.equals(formatName)) {
                fmt = arabicNumbering;
            } else if (irohaText.equals(formatName)) {
                fmt = irohaText;
            } else if (aiueoText.equals(formatName)) {
                fmt = aiueoText;
            } else if (circleNumbering.equals(formatName)) {
                fmt = circleNumbering;
            } else if (arabicDash.equals(formatName)) {
                fmt = arabicDash;
            } else if (ganada.equals(formatName)) {
                fmt = ganada;
            } else if (upperAlphabetic.equals(formatName)) {
                fmt = upperAlphabetic;
            } else if (lowerAlphabetic.equals(formatName)) {
                fmt = lowerAlphabetic;
            } else if (ordinal.equals(formatName)) {
                fmt = ordinal;
            } else if (ordinalTextBase.equals(formatName)) {
                fmt = ordinalTextBase;
            } else if (cardinalTextString.equals(formatName)) {
                fmt = cardinalTextString;
            } else if (romanNumbering.equals(formatName)) {
                fmt = romanNumbering;
            } else if (romanUppercase.equals(formatName)) {
                fmt = romanUppercase;
            } else if (chosung.equals(formatName)) {
                fmt = chosung;
            } else if (zodiac1.equals(formatName)) {
                fmt = zodiac1;
            } else if (zodiac2.equals(formatName)) {
                fmt = zodiac2;
            } else if (zodiac3.equals(formatName)) {
                fmt = zodiac3;
            } else if (gb1.equals(formatName)) {
                fmt = gb1;
            } else if (gb2.equals(formatName)) {
                fmt = gb2;
            } else if (gb3.equals(formatName)) {
                fmt = gb3;
            } else if (gb4.equals(formatName)) {
                fmt = gb4;
            } else if (dollarText.equals(formatName)) {
                fmt = dollarText;
            } else if (upper.equals(formatName)) {
                fmt = upper;
            } else if (lower.equals(formatName)) {
                fmt = lower;
            } else if (firstCap.equals(formatName)) {
                fmt = firstCap;
            } else if (sbchar.equals(formatName)) {
                fmt = sbchar;
            } else if (dbchar.equals(formatName)) {
                fmt = dbchar;
            } else if (caps.equals(formatName)) {
                fmt = caps;
            } else if (hex.equals(formatName)) {
                fmt = hex;
            } else if (chicago.equals(formatName)) {
                fmt = chicago;
            } else if (defaultNumbering.equals(formatName)) {
                fmt = defaultNumbering;
            }
        }
        return fmt;
    }

    /**
     * Numbering Type에 따른 numbering format 얻기
     *
     * @param type
     * @return NumericFormat
     */

    public static final NumericFormat numberingFor(int type) {
        NumericFormat format;

        // Maps integer numbering-type codes to the same shared instances formatNumbering picks by
        // name. E.g. 1 is upperRoman as for "upper-roman", and 26 is decimalEnclosedFullstop as
        // for "decimal-enclosed-fullstop". The codes are sparse: 10, 11, 16, 17, 33 to 40, 43 to
        // 56, anything above 57 and every negative value have no case of their own. The result is
        // never null.
        switch (type) {
            case 0:
                format = decimal;
                break;
            case 1:
                format = upperRoman;
                break;
            case 2:
                format = lowerRoman;
                break;
            case 3:
                format = upperLetter;
                break;
            case 4:
                format = lowerLetter;
                break;
            case 5:
                format = ordinal;
                break;
            case 6:
                format = cardinalText;
                break;
            case 7:
                format = ordinalText;
                break;
            case 8:
                format = hex;
                break;
            case 9:
                format = chicago;
                break;
            case 12:
                format = aiueoNumeric;
                break;
            case 13:
                format = irohaNumeric;
                break;
            case 14:
                format = decimalFullWidth;
                break;
            case 15:
                format = decimalHalfWidth;
                break;
            case 18:
                format = decimalEnclosedCircle;
                break;
            case 19:
                format = decimalFullWidth2;
                break;
            case 20:
                format = aiueoFullWidth;
                break;
            case 21:
                format = irohaFullWidth;
                break;
            case 22:
                format = decimalZero;
                break;
            case 23:
                format = bullet;
                break;
            case 24:
                format = ganada;
                break;
            case 25:
                format = chosung;
                break;
            case 26:
                format = decimalEnclosedFullstop;
                break;
            case 27:
                format = decimalEnclosedParen;
                break;
            case 28:
                format = decimalEnclosedChinese;
                break;
            case 29:
                format = ideographEnclosedCircle;
                break;
            case 30:
                format = ideographTraditional;
                break;
            case 31:
                format = ideographZodiac;
                break;
            case 32:
                format = ideographZodiacTraditional;
                break;
            case 41:
                format = koreanDigital;
                break;
            case 42:
                format = koreanCounting;
                break;
            case 57:
                format = numberInDash;
                break;
            default:
                // 알 수 없는 type은 decimal로 처리
                format = decimal;
        }
        return format;
    }

    /**
     * Returns the leading number in text as a double through extractNumber. E.g. "3.5kg" gives
     * 3.5, and "1e3" gives 1000.0 because text that Double.parseDouble accepts whole is used as it
     * is.
     */
    public static final double parseNumber(String text) {
        String number = extractNumber(text);
        if (number == null) {
            // This NullPointerException signals that there is no number; formatText and
            // formatIfNumeric catch it to return the text unchanged. Callers that don't catch it
            // fail at run time on null, empty or non-numeric text.
            throw new NullPointerException();
        }

        // Cannot throw NumberFormatException, because extractNumber only returns strings that
        // Double.parseDouble has just accepted.
        return Double.parseDouble(number);
    }

    /**
     * Applies the currency pattern dollarFormat through formatCurrency when text holds a leading
     * number, and otherwise returns text unchanged; e.g. ("$#,##0.00", "abc") gives "abc". Pattern
     * errors escape from formatCurrency as an unchecked-thrown FormatException.
     */
    public static final String formatIfNumeric(String dollarFormat, String text) throws FormatException {
        double value = 0;
        try {
            value = parseNumber(text);
        } catch (NullPointerException e) {
            return text;
        }
        return formatCurrency(dollarFormat, value);
    }

    /**
     * Returns text itself when Double.parseDouble accepts all of it. Otherwise it returns the
     * longest leading run shaped as an optional sign, digits, an optional point and fraction
     * digits, or null when that run doesn't parse. Null and empty text give null.
     */
    public static final String extractNumber(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }

        boolean isNumber = false;

        try {
            isNumber = true;
            // Because this check runs first, anything Double.parseDouble takes whole comes back
            // verbatim, including " 12 " with its spaces, "1e3", "NaN" and "Infinity".
            Double.parseDouble(text);
        } catch (Exception e) {
            isNumber = false;
        }

        if (isNumber == true) {
            return text;
        }

        // 맨 앞의 부호, 정수부, 소수부만 추출한다
        StringBuffer sb = new StringBuffer();

        // ii is the scanner state: 0 at the start, 2 after a sign, 1 inside integral digits and 3
        // after the decimal point. The first character a state does not accept ends the scan.
        scan:
        for (int i = 0, ii = 0; i < text.length(); i++) {

            char ch = text.charAt(i);

            switch (ii) {
                case 0:

                    if (ch == '-') {
                        sb.append(ch);
                        ii = 2;
                    } else if (ch == '+') {
                        // A leading '+' is consumed but not copied, since only a minus changes the
                        // value; "+7x" gives "7".
                        ii = 2;
                    } else if (Character.isDigit(ch)) {
                        sb.append(ch);
                        ii = 1;
                    } else if (ch == '.') {
                        sb.append(ch);
                        // A point with no digits before it is kept, so ".5cm" gives ".5", which
                        // parses as 0.5.
                        ii = 3;
                    } else {
                        break scan;
                    }
                    break;
                case 2:    //after sign

                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                        ii = 1;
                    } else if (ch == '.') {
                        sb.append(ch);
                        ii = 3;
                    } else {
                        break scan;
                    }
                    break;
                case 1:    //after integral digits

                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                        ii = 1;
                    } else if (ch == '.') {
                        sb.append(ch);
                        // Only one point is taken, because state 3 accepts digits alone; "1.2.3"
                        // gives "1.2".
                        ii = 3;
                    } else {
                        break scan;
                    }
                    break;
                case 3:    //after decimal point

                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                    } else {
                        break scan;
                    }
                    break;
                default:
                    break;
            }
        }

        try {
            // This check rejects a run that is only a sign or a point, and the empty run when text
            // starts with neither. E.g. "-x", "." and "abc" give null, while "5.kg" gives "5.",
            // which parses as 5.0.
            Double.parseDouble(sb.toString());
        } catch (NumberFormatException nfe) {
            sb = null;
        }

        return (sb != null ? sb.toString() : null);
    }

    /**
     * text에서 맨 앞부터 시작하는 숫자를 추출해서 int형으로 바꿔 돌려준다.
     * e.g. 12월 -> 12 (int)
     */
    public static int parseLeadingInt(String text) {

        int i = 0;
        StringBuffer sb = new StringBuffer();

        // Only ASCII digits from index 0 onward are taken, with no sign. "-5", " 5", null and
        // empty all leave sb empty and throw NumberFormatException, while "007a" gives 7.
        if (text != null && text.length() > 0
                && '0' <= text.charAt(0) && text.charAt(0) <= '9') {
            for (i = 0; i < text.length() &&
                    '0' <= text.charAt(i) && text.charAt(i) <= '9'; i++) {
                sb.append(text.charAt(i));
            }
        }
        if (sb.length() <= 0) {
            throw new NumberFormatException();
        } else {
            // Integer.parseInt throws NumberFormatException when the digits exceed int range, e.g.
            // "3000000000".
            return Integer.parseInt(sb.toString());
        }
    }

    // checked exception을 throws 선언 없이 그대로 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged. At call sites T is inferred as RuntimeException, so the compiler asks for no
        // throws clause. The method never returns normally; callers write throw sneakyThrow(...)
        // only so the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Formats a date or time given as text (as Date.toString writes it) with a field's date
     * picture, such as "MMMM d, yyyy", in the locales given. Text that is no date comes back as
     * it is.
     */
    public static final String formatWithLocales(String pattern, String dateText, java.util.Locale[] locales, int scriptType)
            throws com.tf.common.util.format.FormatPatternException {
        try {
            // Delegates to the inherited formatDateString. A ChineseNumberFormatException becomes
            // a FormatPatternException with the same code and detail, while formatNumber makes the
            // same call but converts to TextFormatException.
            return formatDateString(pattern, dateText, locales, scriptType);
        } catch (com.tf.common.util.format.ChineseNumberFormatException e) {
            throw new com.tf.common.util.format.FormatPatternException(e.getCode(), e.getDetail());
        }
    }

    /** The date-time picture switch (\\@) applied to a field's result. */
    public static final String formatNumber(String pattern, String dateText, java.util.Locale[] locales, int scriptType)
            throws com.tf.common.util.format.TextFormatException {
        try {
            // Same call as formatWithLocales; the two differ only in which checked exception the
            // caller must handle.
            return formatDateString(pattern, dateText, locales, scriptType);
        } catch (com.tf.common.util.format.ChineseNumberFormatException e) {
            throw new com.tf.common.util.format.TextFormatException(e.getCode(), e.getDetail());
        }
    }

    /** The numbering or text format with the name, or null. */
    public static final NumberFormat parse(String name) {
        // Plain alias of findFormat, with the same null result for a null or unknown name.
        return findFormat(name);
    }
}
