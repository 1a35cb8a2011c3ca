/*
 * Matches a cell's tokens against a compiled date/time format and turns them into a serial number.
 * parse seeks the section named in the header, accepts locale entries, and on opcode 5 hands over
 * to parseOpcodes. parseOpcodes reads one opcode at a time and calls a parse or match method,
 * which pulls the next token from tokenSource and either checks it or stores it in a field. After
 * the last opcode, validateDate checks the day against the month, any leftover token is rejected,
 * and toSerial combines the fields through DateMath. Fields persist between calls, so parse resets
 * them first, and any mismatch throws NumberFormatException.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Calendar;
import java.util.Locale;
import text.lex.CodePageByteStream;

/**
 * 日時型のフォーマットのパーサ
 */
class DateFormatParser extends FormatParserBase {
    /**
     * Parsed time components, zeroed by reset; an opcode whose mode takes no token value leaves
     * its component at 0.
     */
    int hour;
    int minute;
    int second;
    int millisecond;
    /**
     * Date components, where -1 means the format had no such part; getYear, getMonth, getDay and
     * validateDate each test for it.
     */
    int year;
    int month;
    int day;

    /**
     * Whole days taken from an elapsed-hours token; toSerial reads this only when parseDayCount
     * has set isElapsed.
     */
    long dayOffset;
    boolean isElapsed;
    /**
     * isPm holds the result of the last AM/PM match and is consulted only when hasAmPm is set.
     */
    boolean hasAmPm;
    boolean isPm;

    /**
     * When parseEra or parseNamedValue sets this, getYear ignores the year field and derives the
     * year from namedValue's serial plus yearOffset - 1.
     */
    boolean hasOverride;
    long namedValue;
    int yearOffset;

    /**
     * Header values of the date section; toSerial works from its is1904 argument rather than
     * use1904System.
     */
    boolean use1904System;
    int calendarType;

    /**
     * Set once a year, month or day has matched, so that toSerial builds a full date serial
     * instead of a time-only one.
     */
    boolean hasDate;

    /**
     * The cell tokens being consumed, and the locale for name lookups, which parse sets to the
     * default and a locale opcode may replace.
     */
    TokenSource tokenSource;
    Locale locale;

    public DateFormatParser(FormatContext context) {
        super(context);
    }

    /**
     * Clears per-cell state so that a reused parser carries nothing over; dayOffset and isPm are
     * not cleared, but the flags that gate them are.
     */
    private void reset() {
        year = -1;
        month = -1;
        day = -1;

        hour = 0;
        minute = 0;
        second = 0;
        millisecond = 0;

        hasAmPm = false;

        hasOverride = false;
        yearOffset = 0;

        isElapsed = false;

        hasDate = false;
    }

    private void skipCode(int length) {
    }

    /**
     * Only the first character is compared, so a longer token that starts with the time separator
     * also passes.
     */
    private void parseTimeSeparator() {
        FormatToken token = tokenSource.nextToken();
        if (token.text.charAt(0) != context.formatSymbols.getTimeSeparator()) {
            throw new NumberFormatException();
        }
    }

    /**
     * Unlike parseTimeSeparator, this requires the token to be exactly one character long.
     */
    private void parseSpecialSeparator() {
        FormatToken token = tokenSource.nextToken();
        char ch = token.text.charAt(0);
        if (token.text.length() != 1 || ch != context.formatSymbols.getSpecialSeparator()) {
            throw new NumberFormatException();
        }
    }

    /**
     * Expects a decimal separator token and then a digit token, scaled to milliseconds by its
     * length: '5' gives 5*100 = 500, '25' gives 250, and a three-digit '125' stays 125.
     */
    private void parseFraction(int mode) {
        FormatToken token = tokenSource.nextToken();
        char ch = token.text.charAt(0);
        if (ch != DecimalFormatSymbols.getDecimalSeparator()) {
        	throw new NumberFormatException();
        }
        
        token = tokenSource.nextToken();
        if (mode == 1 || mode == 2 || mode == 3) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
        	int multipler = 1;
        	int length = token.text.length();
        	if(length == 1){
        		multipler = 100;
        	} else if(length == 2){
        		multipler = 10;
        	}
        	
            millisecond = token.value * multipler;
        }

        // A longer digit run such as '1234' keeps multiplier 1 and fails here because 1234 >=
        // 1000.
        if ((millisecond < 0) || (millisecond >= 1000)) {
            throw new NumberFormatException();
        }
    }

    /**
     * The numeric token becomes yearOffset, which getYear applies against the year of namedValue.
     */
    private void parseEra(int mode, boolean is1904) {
        FormatToken token = tokenSource.nextToken();
        if (mode == 1 || mode == 2) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
            yearOffset = token.value;
            hasOverride = true;
        }
    }

    /**
     * Stores the hour token and reduces values of 60 or more modulo 60, so 75 becomes 15;
     * getHour24 applies the 12-hour adjustment later.
     */
    private void parseHour(int mode) {
        FormatToken token = tokenSource.nextToken();
        if (mode == 1 || mode == 2) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
            hour = token.value;
        }

        if ((hour < 0) || (hour >= 60)) {
            hour %= 60;
        }
    }

    /**
     * Seconds of 60 or more carry into minutes: 135 adds 2 through addMinutes and leaves 15.
     */
    private void parseSecond(int mode) {
        FormatToken token = tokenSource.nextToken();
        if (mode == 1 || mode == 2) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
            second = token.value;
        }

        if (second < 0 || second >= 60) {
            int delta = (second / 60);
            addMinutes(delta);
            second %= 60;
        }
    }

    /**
     * Reads the minute token; an out-of-range value is carried into the hour and still ends in
     * NumberFormatException.
     */
    private void parseMinute(int mode) {
        FormatToken token = tokenSource.nextToken();
        if (mode == 1 || mode == 2) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
            minute = token.value;
        }

        if ((minute < 0) || (minute >= 60)) {
            int minutes = minute / 60;
            addHours(minutes);
            minute %= 60;
            // for minutes, additional exception is thrown
            throw new NumberFormatException();
        }
    }

    /**
     * Handles elapsed-hours formats by skipping one operand byte and splitting a total-hours token
     * into days and an hour, so 50 gives dayOffset 2 and hour 2. isElapsed then makes toSerial add
     * the days to a time-only serial.
     */
    private void parseDayCount(boolean is1904) {
        reader.readByte();
        FormatToken token = tokenSource.nextToken();
        if (token.isNumber()) {
            isElapsed = true;
            int totalHours = token.value;
            dayOffset = totalHours / 24;
            hour = totalHours % 24;
        } else {
            throw new NumberFormatException();
        }
    }

    /**
     * A numeric token is rejected before any lookup; the marker is tried against the Simplified
     * Chinese short strings first and the US ones second.
     */
    private void parseAmPmChinese() {
        FormatToken token = tokenSource.nextToken();
        String[] strings = LocaleFormatCache.getFormats(Locale.SIMPLIFIED_CHINESE).getShortAmPmStrings();
        if (token.isNumber()) {
            throw new NumberFormatException();
        }

        if (!matchAmPm(token, strings)) {
            strings = LocaleFormatCache.getFormats(Locale.US).getShortAmPmStrings();
            if (!matchAmPm(token, strings)) {
                throw new NumberFormatException();
            }
        }

        hasAmPm = true;
    }

    /**
     * Same as the Chinese variant, but it tries the current locale first, which a locale opcode
     * may have changed.
     */
    private void parseAmPmShort() {
        FormatToken token = tokenSource.nextToken();
        String[] strings = LocaleFormatCache.getFormats(locale).getShortAmPmStrings();
        if (token.isNumber()) {
            throw new NumberFormatException();
        }

        if (!matchAmPm(token, strings)) {
            strings = LocaleFormatCache.getFormats(Locale.US).getShortAmPmStrings();
            if (!matchAmPm(token, strings)) {
                throw new NumberFormatException();
            }
        }

        hasAmPm = true;
    }

    /**
     * Long marker strings come from FormatContext.defaultLocale rather than the parsed locale,
     * with US as the fallback.
     */
    private void parseAmPmLong() {
        FormatToken token = tokenSource.nextToken();
        String[] strings = LocaleFormatCache.getFormats(FormatContext.defaultLocale).getLongAmPmStrings();
        if (token.isNumber()) {
            throw new NumberFormatException();
        }

        if (!matchAmPm(token, strings)) {
            strings = LocaleFormatCache.getFormats(Locale.US).getLongAmPmStrings();
            if (!matchAmPm(token, strings)) {
                throw new NumberFormatException();
            }
        }
        hasAmPm = true;
    }

    /**
     * Case-insensitive test against a two-entry array: a match with entry 0 sets isPm, a match
     * with entry 1 clears it, and no match leaves isPm alone and returns false.
     */
    private boolean matchAmPm(FormatToken token, String amPmStrings[]) {
        if (token.text.equalsIgnoreCase(amPmStrings[0])) {
            isPm = true;
            return true;
        } else if (token.text.equalsIgnoreCase(amPmStrings[1])) {
            isPm = false;
            return true;
        }

        return false;
    }

    /**
     * The operand is a length byte followed by a locale code; the resulting locale drives later
     * month-name, short AM/PM and named-value lookups.
     */
    private void parseLocale() throws InvalidLocaleException {
        int length = reader.readByteToInt();
        String code = reader.readString(length);
        locale = LocaleFormatCache.localeForCode(code);
    }

    /**
     * Accepts only a one-character token that is '/', '-' or the time separator.
     */
    private void parseDateSeparator() {
        FormatToken token = tokenSource.nextToken();

        char ch = token.text.charAt(0);
        if (token.text.length() != 1 ||
                (ch != '/' && ch != '-' && ch != context.formatSymbols.getTimeSeparator())) {
            throw new NumberFormatException();
        }
    }

    /**
     * Only modes 2 and 4 take the year from the token; other modes check that the token is a
     * number but keep the previous year.
     */
    private void parseYear(int mode) {
        FormatToken token = tokenSource.nextToken();
        if (!token.isNumber()) {
            throw new NumberFormatException();
        }

        if (mode == 2 || mode == 4) {
            // Two-digit years pivot at 20, so '05' becomes 2005 and '85' becomes 1985.
            if (token.text.length() == 2) { // yy
                int shortYear = token.value;
                if (shortYear < 20) {
                    shortYear += 2000; // 2000 - 2019
                } else if (shortYear < 100) {
                    shortYear += 1900; // 1920 - 1999
                }

                year = shortYear;
            } else if (token.text.length() == 4) { // yyyy
                year = token.value;
            } else if (token.text.length() == 1) { // y
                // A single digit is read as a year in the 2000s, so '7' gives 2007.
                year = token.value + 2000;
            } else {
                throw new NumberFormatException();
            }
        }

        // Years outside 1900 to 9999 are rejected.
        if (year < 1900 || year >= 10000) {
            throw new NumberFormatException();
        }

        hasDate = true;
    }

    /**
     * The operand is a length byte followed by the literal, and the next token must equal it
     * exactly, case included.
     */
    private void matchLiteralString() {
        int byteLen = reader.readByte();
        String str = reader.readString(byteLen);

        FormatToken token = tokenSource.nextToken();
        if (!token.text.equals(str)) {
            throw new NumberFormatException();
        }
    }

    /**
     * Compares a one-character token with the operand char; a format '-' also accepts a '/' token,
     * but a format '/' needs '/' exactly.
     */
    private void matchSeparator() {
        FormatToken token = tokenSource.nextToken();
        String text = token.text;
        char ch = reader.readChar();
        if (text.length() != 1) {
            throw new NumberFormatException();
        }
        char ch2 = text.charAt(0);
        if ((ch != '-' || ch2 != '/')) {
            if (ch != ch2) {
                throw new NumberFormatException();
            }
        }
    }

    /**
     * Gregorian rule applied to the parsed year: 2000 is a leap year, 1900 is not, and 2024 is.
     */
    private boolean isLeapYear() {
        return ((year % 400) == 0) || (((year % 4) == 0) && ((year % 100) != 0));
    }

    /**
     * Scans from the last entry, so when several entries match, the highest index wins; returns -1
     * when none match.
     */
    private int indexOfIgnoreCase(String[] strings, String str) {
        for (int i = strings.length - 1; i >= 0; --i) {
            if (str.equalsIgnoreCase(strings[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks the token up among the locale's named strings for this mode and takes the matching
     * serial from the parallel long array chosen by is1904. If the locale has no match, the US
     * table is searched, and a miss there throws.
     */
    private void parseNamedValue(int mode, boolean is1904) {
        FormatToken token = tokenSource.nextToken();
        NumberDb namedNums = LocaleFormatCache.getNumberDb(locale);
        int index = indexOfIgnoreCase(namedNums.getStrings(mode), token.text);
        if (index == -1) {
            namedNums = LocaleFormatCache.getNumberDb(Locale.US);
            index = indexOfIgnoreCase(namedNums.getStrings(mode), token.text);
            if (index == -1) {
                throw new NumberFormatException();
            }
        } else {
            namedValue = namedNums.getLongValues(is1904)[index];
            hasOverride = true;
        }
    }

    /**
     * Modes 1 and 2 are numeric, 3 uses short names, 4 long names and 5 narrow names; a name is
     * tried in the current locale and then in US, and its zero-based index plus one becomes the
     * month.
     */
    private void parseMonth(int mode) {
        FormatToken token = tokenSource.nextToken();
        if (mode == 1 || mode == 2) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
            month = token.value;
        } else if (mode == 3) { // mmm
            int index = indexOfIgnoreCase(LocaleFormatCache.getFormats(locale).getShortMonthNames(), token.text);
            if (index == -1) {
                index = indexOfIgnoreCase(LocaleFormatCache.getFormats(Locale.US).getShortMonthNames(), token.text);
                if (index == -1) {
                    throw new NumberFormatException();
                }
            }
            month = index + 1;
        } else if (mode == 4) { // mmmm
            int index = indexOfIgnoreCase(LocaleFormatCache.getFormats(locale).getLongMonthNames(), token.text);
            if (index == -1) {
                index = indexOfIgnoreCase(LocaleFormatCache.getFormats(Locale.US).getLongMonthNames(), token.text);
                if (index == -1) {
                    throw new NumberFormatException();
                }
            }
            month = index + 1;
        } else if (mode == 5) { // mmmmm
            int index = indexOfIgnoreCase(LocaleFormatCache.getFormats(locale).getNarrowMonthNames(), token.text);
            if (index == -1) {
                index = indexOfIgnoreCase(LocaleFormatCache.getFormats(Locale.US).getNarrowMonthNames(), token.text);
                if (index == -1) {
                    throw new NumberFormatException();
                }
            }
            month = index + 1;
        }

        // Numeric months must lie between 1 and 12, so '13' fails here.
        if (month < 1 || month > 12) {
            throw new NumberFormatException();
        }

        hasDate = true;
    }

    /**
     * Only numeric days are accepted, and modes 3 and 4 always throw; validateDate later narrows
     * the 1 to 31 bound for each month.
     */
    private void parseDay(int mode) {
        FormatToken token = tokenSource.nextToken();
        if (mode == 1 || mode == 2) {
            if (!token.isNumber()) {
                throw new NumberFormatException();
            }
            day = token.value;
        } else if (mode == 3) { // ddd
            throw new NumberFormatException();
        } else if (mode == 4) { // dddd
            throw new NumberFormatException();
        }

        if (day < 1 || day > 31) {
            throw new NumberFormatException();
        }

        hasDate = true;
    }

    /**
     * Adds to minute and carries whole hours into addHours, so minute 50 plus 15 gives one more
     * hour and minute 5.
     */
    private void addMinutes(int minutes) {
        minute += minutes;
        if (minute >= 60) {
            int deltaHours = minute / 60;
            addHours(deltaHours);
            minute %= 60;
        }
    }

    /**
     * Hour overflow wraps modulo 60 and does not carry into days.
     */
    private void addHours(int hoursDelta) {
        hour += hoursDelta;
        if (hour >= 60) {
            hour %= 60;
        }
    }

    /**
     * When an AM/PM marker has matched, 12 first becomes 0, each branch checks its own range, and
     * only the isPm == false branch adds 12; with no marker the hour is returned as parsed.
     */
    private int getHour24() {
        int hours = hour;
        if (hasAmPm) {
            if (hours == 12) {
                hours = 0;
            }

            if (isPm) {
                if (hours < 0 || hours > 12) {
                    throw new NumberFormatException();
                }
            } else {
                if (hours < 0 || hours > 11) {
                    throw new NumberFormatException();
                }
                hours += 12;
            }
        }
        return hours;
    }

    private boolean isThirtyDayMonth() {
        return ((month == 4) || (month == 6) || (month == 9) || (month == 11));
    }

    /**
     * A missing year defaults to 1900 for a time-only entry and to the current calendar year when
     * a month or day was given. With an override, any failure from DateMath becomes
     * NumberFormatException.
     */
    private int getYear(boolean is1904) {
        if (year == -1) {
            if ((month == -1) && (day == -1)) {
                year = 1900;
            } else {
                year = Calendar.getInstance().get(Calendar.YEAR);
            }
        }

        if (hasOverride) {
            try {
                int override = DateMath.yearOfSerial(is1904, namedValue);
                return override + yearOffset - 1;
            } catch (Exception e) {
                throw new NumberFormatException();
            }
        } else {
            return year;
        }
    }

    /**
     * An absent part (-1) becomes 1, so an entry with only a month lands on day 1.
     */
    private int getMonth() {
        return Math.max(1, month);
    }

    private int getDay() {
        return Math.max(1, day);
    }

    /**
     * Runs only when both day and month were parsed. Day 31 fails in April, June, September and
     * November, as do February 30 and 31, and February 29 needs a leap year and fails when no year
     * was given.
     */
    private void validateDate() {
        if ((day == -1) || (month == -1)) {
            return;
        }
        if (day >= 29) {
            if ((isThirtyDayMonth()) && day == 31) {
                throw new NumberFormatException();
            }

            if ((month == 2) && (day >= 30)) {
                throw new NumberFormatException();
            }

            if (year == -1) { /* yが未指定 */
                if (month == 2 && day == 29) {
                    throw new NumberFormatException();
                }
            } else {
                if (!isLeapYear() && (month == 2) && (day == 29)) {
                    throw new NumberFormatException();
                }
            }
        }
    }

    /**
     * Takes one of three paths: elapsed formats add dayOffset to a time serial, dated formats go
     * through dateTimeToSerial, and time-only formats yield the time serial alone. Each result
     * must pass isValidSerial for the chosen date system.
     */
    private double toSerial(boolean is1904) {
        double v;
        if (isElapsed) {
            double time = DateMath.timeToSerial(getHour24(), minute, second, millisecond);
            v = time + dayOffset;
        } else {
            if (hasDate) {
                int y = getYear(is1904);
                int m = getMonth();
                int d = getDay();
                int h = getHour24();
                int mn = minute;
                int s = second;
                int ms = millisecond;
                try {
                    v = DateMath.dateTimeToSerial(is1904, y, m, d, h, mn, s, ms);
                } catch (Exception e) {
                    throw new NumberFormatException();
                }
            } else {
                double time = DateMath.timeToSerial(getHour24(), minute, second, millisecond);
                v = time;
            }
        }

        if (DateMath.isValidSerial(is1904, v)) {
            return v;
        }

        throw new NumberFormatException();
    }

    /**
     * An opcode not listed here is passed over without reading any operand bytes.
     */
    private void parseOpcodes(boolean is1904) throws InvalidLocaleException {
         while (reader.getPos() < end) {
            byte opcode = reader.readByte();

            if (opcode == 0x1c) { // 28
                parseYear(2);
            } else if (opcode == 0x1d) { // 29
                parseYear(4);

            } else if (opcode == 0x22) { // 34
                parseMonth(1);
            } else if (opcode == 0x23) { // 35
                parseMonth(2);
            } else if (opcode == 0x24) { // 36
                parseMonth(3);
            } else if (opcode == 0x25) { // 37
                parseMonth(4);
            } else if (opcode == 0x26) { // 38
                parseMonth(5);

            } else if (opcode == 0x1e) { // 30
                parseDay(1);
            } else if (opcode == 0x1f) { // 31
                parseDay(2);
            } else if (opcode == 0x20) { // 32
                parseDay(3);
            } else if (opcode == 0x21) { // 33
                parseDay(4);

            } else if (opcode == 0x13) { // 19
                parseHour(1);
            } else if (opcode == 0x14) { // 20
                parseHour(2);
            } else if (opcode == 0xe) { // 14
                parseDayCount(is1904);
            } else if (opcode == 0x15) { // 21
                parseMinute(1);
            } else if (opcode == 0x16) { // 22
                parseMinute(2);
            } else if (opcode == 0x17) { // 23
                parseSecond(1);
            } else if (opcode == 0x18) { // 24
                parseSecond(2);
            } else if (opcode == 0x19) { // 25
                parseFraction(1);
            } else if (opcode == 0x1a) { // 26
                parseFraction(2);
            } else if (opcode == 0x1b) { // 27
                parseFraction(3);

            } else if (opcode == 0x11) { // 17
                parseAmPmShort();
            } else if (opcode == 0x12) { // 18
                parseAmPmLong();
            } else if (opcode == 0x50) { // 80
                parseAmPmChinese();

            } else if (opcode == 0x46) { // 70
                skipCode(3);
            } else if (opcode == 0x47) { // 71
                skipCode(4);

            } else if (opcode == 0x48) { // 72
                parseEra(1, is1904);
            } else if (opcode == 0x49) { // 73
                parseEra(2, is1904);

            } else if (opcode == 0x4a) { // 74
                parseNamedValue(1, is1904);
            } else if (opcode == 0x4b) { // 75
                parseNamedValue(2, is1904);
            } else if (opcode == 0x4c) { // 76
                parseNamedValue(3, is1904);

            } else if (opcode == 0xc) { // 12
                parseDateSeparator();
            } else if (opcode == 0x2b) { // 43
                matchLiteralString();
            } else if (opcode == 0x27) { // 39
                matchSeparator();
            } else if (opcode == 0x4d) { // 77
                parseSpecialSeparator();
            } else if (opcode == 0x4e) { // 78
                parseTimeSeparator();
            } else if (opcode == 0x2c) { // 44
                parseLocale();
            }
        }

        // The day checks run after all opcodes so that the year is known wherever it appears in
        // the format.
        validateDate();

        // Cell text left after the last opcode, such as a trailing word, makes the match fail.
        if (tokenSource.hasRemaining()) {
            throw new NumberFormatException();
        }
    }

    /**
     * Parses the cell string with the given format data and returns its serial value.
     */
    public double parse(TokenSource cellString, byte[] data, boolean is1904)
            throws InvalidLocaleException {
        // reset must run before the new token source is used, and the locale returns to the
        // default on every call.
        reset();

        tokenSource = cellString;
        locale = FormatContext.defaultLocale;

        reader.setByteArray(data);

        // The first header byte is not used here; the second is the section index, which
        // seekSection turns into the reading range.
        reader.readByte();
        seekSection(reader.readByte(), 0);
        while (reader.getPos() < end) {
            byte opcode = reader.readByte();

            if (opcode == 0) {
                throw new NumberFormatException();
            } else if (opcode == 5) {
                byte flag = reader.readByte();
                use1904System = CodePageByteStream.isFlag1(flag);
                calendarType = reader.readByte();
                try {
                    parseOpcodes(is1904);
                } catch (InvalidLocaleException e) {
                    // nothing should be done
                }
                return toSerial(is1904);

            } else if (opcode == 2 || opcode == 3 || opcode == 4 || opcode == 1) {
                throw new NumberFormatException();
            } else if (opcode == 6) {
                throw new NumberFormatException();
            } else if (opcode == 0x2c) { // 44
                parseLocale();
            } else {
                throw new NumberFormatException();
            }
        }

        // Reaching the end of the section without opcode 5 means no date pattern was found.
        throw new NumberFormatException();
    }
}
