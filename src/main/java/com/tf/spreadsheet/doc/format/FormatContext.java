package com.tf.spreadsheet.doc.format;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import java.util.Locale;

import text.lex.CircularCharStream;
import text.lex.FormulaCompiler;

/**
 * Compiles number format strings into format code and runs the formatters over that code. The
 * static fields hold the locale data the formatters share.
 */
public class FormatContext {
    /** The date and time separators of a locale. */
    public static class Symbols {
        private final char dateSeparator;
        private final char timeSeparator;

        public Symbols(char dateSeparator, char timeSeparator) {
            this.dateSeparator = dateSeparator;
            this.timeSeparator = timeSeparator;
        }

        public char getDateSeparator() {
            return dateSeparator;
        }

        public char getTimeSeparator() {
            return timeSeparator;
        }

        /** The separator between a date and a time. */
        public char getSpecialSeparator() {
            return ' ';
        }
    }

    public static Locale defaultLocale = Locale.getDefault();
    public static DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
    public static LocaleFormats defaultSymbols = new LocaleFormats(defaultLocale);
    public static LocaleFormats defaultAltSymbols = new LocaleFormats(Locale.US);
    public static LocaleFormats emptyFormats = defaultSymbols;
    public static LocaleFormats fallbackFormats = defaultAltSymbols;

    private static FormatContext defaultContext;

    public final Symbols formatSymbols = new Symbols('/', ':');
    public final Symbols separators = formatSymbols;

    private final NumberFormatParser numberFormatter = new NumberFormatParser(this);
    private final TextFormatParser textFormatter = new TextFormatParser(this);
    private final DateFormatParser dateParser = new DateFormatParser(this);
    private final FormatTypeDetector typeDetector = new FormatTypeDetector(this);
    private final CircularCharStream chars = new CircularCharStream();
    private FormulaCompiler compiler;

    public FormatContext() {
    }

    public static synchronized FormatContext getDefault() {
        if (defaultContext == null) {
            defaultContext = new FormatContext();
        }
        return defaultContext;
    }

    /** Localized resource texts. */
    public static String getString(String key) {
        return com.tf.spreadsheet.doc.FormatContext.getString(key);
    }

    /** Compiles a format string; UnknownOpcodeException when it is not a valid format. */
    public synchronized byte[] resolve(String format) {
        try {
            chars.setInput(format);
            if (compiler == null) {
                compiler = new FormulaCompiler(chars);
            } else {
                compiler.reset(chars);
            }
            return compiler.compile();
        } catch (Exception | Error e) {
            CategoryLog.log(LogCategory.CALC, "invalid format: " + format, e);
            throw new UnknownOpcodeException();
        }
    }

    /** Compiles a format string (see resolve). */
    public byte[] parse(String format) {
        return resolve(format);
    }

    /** The compiled format, or the compiled General format when the string is not valid. */
    public static byte[] compileOrGeneral(String format) {
        try {
            return getDefault().resolve(format);
        } catch (UnknownOpcodeException e) {
            return getDefault().resolve("General");
        }
    }

    /**
     * Formats a number. A null result of the formatter (a value the format cannot show, such as a
     * negative date) gives a row of '#'.
     */
    public synchronized char[] formatNumber(byte[] code, double value, boolean is1904, boolean showZero) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "#NUM!".toCharArray();
        }
        char[] r;
        try {
            r = numberFormatter.format(code, value, is1904, showZero);
        } catch (InvalidLocaleException e) {
            r = new NumberDigits(value, false).toText().toCharArray();
        }
        return r == null ? "########".toCharArray() : r;
    }

    public synchronized char[] formatText(byte[] code, String text) {
        char[] r = textFormatter.formatText(code, text == null ? "" : text);
        return r == null ? (text == null ? new char[0] : text.toCharArray()) : r;
    }

    /** The value as the format shows it, read back as a number. */
    public synchronized double round(byte[] code, double value) {
        return numberFormatter.formatToNumber(code, value);
    }

    /** The palette index of the [Color] code of the first section, or -1. */
    public synchronized int findColorIndex(byte[] code) {
        return numberFormatter.findColorIndex(code);
    }

    /** The kind of the format (number, date, text ...), as FormatTypeDetector gives it. */
    public synchronized int detectFormatType(byte[] code) {
        return typeDetector.detectFormatType(code);
    }

    /** Reads text as a date or time of the format; NumberFormatException when it does not fit. */
    public synchronized double parse(String text, byte[] code, boolean is1904) throws InvalidLocaleException {
        return dateParser.parse(new TokenSource(text), code, is1904);
    }
}
