/*
 * Renders a double as text by running a compiled byte pattern through the inherited reader into
 * textBuffer, with the shared numberFormatter writing digits into that same buffer. format resets
 * the per-call state and reads the flag byte. It then either loads a section table for conditional
 * patterns (readHeader) or picks a section by the value's sign (selectSection, then
 * moveToSection). Either way the reader ends up at the section start and end at its limit, and
 * opcodes are dispatched to the digit, fraction, exponent, split-value and date/time routines.
 * formatToNumber runs the same sign selection with skipLiterals set and parses the buffer back
 * into a double, while findColorIndex scans only the first section for a color operand. Section
 * position, end, quoted, currentType, allZero and isNegative live in fields, so a call must finish
 * before another starts on the same instance.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import java.util.Locale;
import text.lex.CodePageByteStream;

/**
 * Builds on FormatStringParser, whose inherited reader, textBuffer, end, quoted, currentType,
 * symbols and appendToken are read and written by every method here.
 */
class NumberFormatParser extends FormatStringParser
{
	final FormatContext owner;
	/**
	 * Starts bound to the inherited textBuffer. format and formatToNumber replace textBuffer on
	 * each call, so they rebind the formatter with setBuffer before writing anything.
	 */
	private NumberFormatter numberFormatter;
	// case statement values
	private boolean hasCondition;
	/**
	 * Set from flag bit 2 of the first byte. It changes which section a zero or second-section
	 * value falls into, in both selectSection and evaluateConditional.
	 */
	private boolean invertedCondition;
	private int sectionCount;
	/**
	 * Start offset of each section, in section order, filled by readHeader or moveToSection.
	 * findSection and the condition logic index it to find where a section stops.
	 */
	private int[] sectionOffsets;
	
	private boolean isNegative;
	/**
	 * Set to true once a negative value is detected, and cleared by the digit fill routines as
	 * soon as a non-zero digit is written. format prefixes '-' after a fraction only while this is
	 * false, so a negative value whose printed digits are all zeros gets no sign.
	 */
	private boolean allZero;

	// date values
	private boolean textFlag = true;
	/**
	 * textFlag and calendarType are read from the two operand bytes of opcode 5 in format just
	 * before interpret runs. textFlag reaches appendHour12 as its twentyFour argument, and
	 * calendarType is passed to every DateMath time lookup.
	 */
	private byte calendarType = 0;

	public NumberFormatParser(final FormatContext owner0)
	{
		super(owner0);
		owner = owner0;
		numberFormatter = new NumberFormatter(textBuffer, 0);
	}

	/**
	 * Returns a 1-based section number by scanning offsets from the last one down to index 1. It
	 * returns i + 1 for the first offset at or before the given one, and 1 when none of those
	 * match. With offsets {5, 20, 40} and offset 25, index 1 matches first and the result is 2.
	 */
	private int findSection(int offset)
	{
		int index = 1;
		for (int i = sectionOffsets.length - 1; i > 0; i--) {
			if (sectionOffsets[i] <= offset) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

	/**
	 * Truncates value to a long and returns the highest index whose threshold is at or below it,
	 * or 0 when it is below every threshold. With thresholds {0, 100, 500} and value 250.7, comp
	 * is 250, index 2 fails, index 1 matches, and the result is 1.
	 */
	private int findIndex(NumberDb db, double value, boolean isSpecialCase)
	{
		long comp = (long) value;
		long[] numbers = db.getLongValues(isSpecialCase);
		int i = numbers.length - 1;
		for (i = numbers.length - 1; i >= 0; i--) {
			if (comp >= numbers[i]) {
				return i;
			}
		}
		return 0;
	}

	private void appendLiteralSlash(final char ch)
	{
		textBuffer.append('\uffff');
		textBuffer.append('_');
		textBuffer.append(ch);
	}

	/**
	 * appendSymbol and appendSymbolAlt both write the date separator from owner's separators,
	 * while appendSymbolR writes the time separator. interpret maps opcodes 78, 12 and 77 to them.
	 */
	private void appendSymbol(final StringBuffer buffer)
	{
		buffer.append(owner.separators.getDateSeparator());
	}

	private void appendSymbolAlt(final StringBuffer buffer)
	{
		buffer.append(owner.separators.getDateSeparator());
	}

	private void appendSymbolR(final StringBuffer buffer)
	{
		buffer.append(owner.separators.getTimeSeparator());
	}

	/**
	 * Feeds each character of Integer.toString(value) to numberFormatter one at a time, so a
	 * negative value also sends its '-' through appendDigit. Any exception is caught and ignored,
	 * so this method never throws.
	 */
	private void appendInt(final NumberFormatter formatter, int value)
	{
		try {
			String valueString = Integer.toString(value);
			for (int i = 0; i < valueString.length(); i++) {
				numberFormatter.appendDigit(valueString.charAt(i));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Consumes opcodes up to end and dispatches each one to the date or time writer with its width
	 * or name style. Opcodes 14 to 16 carry one extra operand byte, and unrecognized opcodes go to
	 * appendToken. An UnknownOpcodeException is rethrown as a fresh instance.
	 */
	private void interpret(double value, boolean year2_29) throws InvalidLocaleException
	{
		try {
			while (reader.getPos() < end) {
				byte code = reader.readByte();
				if (code == 28) {
					appendYearDigits(textBuffer, value, year2_29, 2);
				} else if (code == 29) {
					appendYearDigits(textBuffer, value, year2_29, 4);
				} else if (code == 34) {
					appendMonth(textBuffer, value, year2_29, 1);
				} else if (code == 35) {
					appendMonth(textBuffer, value, year2_29, 2);
				} else if (code == 36) {
					appendMonth(textBuffer, value, year2_29, 3);
				} else if (code == 37) {
					appendMonth(textBuffer, value, year2_29, 4);
				} else if (code == 38) {
					appendMonth(textBuffer, value, year2_29, 5);
				} else if (code == 30) {
					appendDay(textBuffer, value, year2_29, 1);
				} else if (code == 31) {
					appendDay(textBuffer, value, year2_29, 2);
				} else if (code == 32) {
					appendDay(textBuffer, value, year2_29, 3);
				} else if (code == 33) {
					appendDay(textBuffer, value, year2_29, 4);
				} else if (code == 19) {
					appendHour12(textBuffer, value, 1, textFlag, calendarType);
				} else if (code == 20) {
					appendHour12(textBuffer, value, 2, textFlag, calendarType);
				} else if (code == 21) {
					appendHourPart(textBuffer, value, 1, calendarType);
				} else if (code == 22) {
					appendHourPart(textBuffer, value, 2, calendarType);
				} else if (code == 23) {
					appendMinutes(textBuffer, value, 1, calendarType);
				} else if (code == 24) {
					appendMinutes(textBuffer, value, 2, calendarType);
				} else if (code == 25) {
					appendMilliseconds(textBuffer, value, 1);
				} else if (code == 26) {
					appendMilliseconds(textBuffer, value, 2);
				} else if (code == 27) {
					appendMilliseconds(textBuffer, value, 3);
				} else if (code == 17) {
					appendAmPm(value, calendarType);
				} else if (code == 18) {
					appendAmPmAlt(value, calendarType);
				} else if (code == 80) {
					appendEraName(value, calendarType);
				} else if (code == 14) {
					// The operand byte is read here even though only the writer receives it, so
					// the next opcode is read from the right position.
					byte subtype = reader.readByte();
					appendTotalHours(textBuffer, value, subtype, calendarType);
				} else if (code == 15) {
					byte subtype = reader.readByte();
					appendTotalMinutes(textBuffer, value, subtype, calendarType);
				} else if (code == 16) {
					byte subtype = reader.readByte();
					appendTotalSeconds(textBuffer, value, subtype, calendarType);
				} else if (code == 70) {
					appendDatePart(textBuffer, value, year2_29, 3);
				} else if (code == 71) {
					appendDatePart(textBuffer, value, year2_29, 4);
				} else if (code == 72) {
					appendDayNumber(textBuffer, value, year2_29, 1);
				} else if (code == 73) {
					appendDayNumber(textBuffer, value, year2_29, 2);
				} else if (code == 74) {
					appendLocalName(textBuffer, value, year2_29, 1);
				} else if (code == 75) {
					appendLocalName(textBuffer, value, year2_29, 2);
				} else if (code == 76) {
					appendLocalName(textBuffer, value, year2_29, 3);
				} else if (code == 12) {
					appendSymbolAlt(textBuffer);
				} else if (code == 77) {
					appendSymbolR(textBuffer);
				} else if (code == 78) {
					appendSymbol(textBuffer);
				} else {
					// appendToken may throw InvalidLocaleException, which this method declares
					// rather than catches.
					appendToken(code);
				}
			}
		} catch (UnknownOpcodeException ex) {
			throw new UnknownOpcodeException();
		}
	}

	/**
	 * The cast binds before the multiplication, so the fraction is dropped and whole days are
	 * multiplied by 24 before the hour of day is added. For v = 1.5, if getHour returns 12, the
	 * total is 24 + 12 = 36.
	 */
	private void appendTotalHours(StringBuffer b, double v, int subtype, int calendarType0)
	{
		long total = (long) v * 24 + DateMath.getHour(calendarType0, v);
		b.append(total);
	}

	private void appendTotalMinutes(StringBuffer b, double v, int subtype, int calendarType0)
	{
		// Adds one more unit per step: hours times 60 plus the minute. For 36 hours and a minute
		// of 30 the result is 2190, and appendTotalSeconds repeats the step with seconds.
		long total = (long) v * 24 + DateMath.getHour(calendarType0, v);
		total *= 60;
		total += DateMath.getMinute(calendarType0, v);
		b.append(total);
	}

	private void appendTotalSeconds(StringBuffer b, double v, int subtype, int calendarType0)
	{
		long total = (long) v * 24 + DateMath.getHour(calendarType0, v);
		total *= 60;
		total += DateMath.getMinute(calendarType0, v);
		total *= 60;
		total += DateMath.getSecond(calendarType0, v);
		b.append(total);
	}

	/**
	 * When twentyFour is false, the hour is folded onto 1 to 12: 13 becomes 1, and both 0 and 12
	 * become 12, so the zero branches below are reached only in 24-hour mode. Width 1 drops a zero
	 * tens digit while width 2 always writes two digits, so hour 7 becomes "7" or "07". The second
	 * appendDigit argument is 1 for the tens digit and 0 for the units digit.
	 */
	public final void appendHour12(final StringBuffer b, final double v, final int digits,
			final boolean twentyFour, final int calendarType0)
	{
		int h = DateMath.getHour(calendarType0, v);
		if (!twentyFour) {
			if (h >= 12) {
				h -= 12;
			}
			if (h == 0) {
				h = 12;
			}
		}
		if (digits == 1) {
			if (h == 0) { // assume that 0 is formatted as 00
				numberFormatter.appendDigitValue(0);
			} else {
				int value = ((h / 10) % 10);
				if (value != 0) {
					numberFormatter.appendDigit(value, 1);
				}
				numberFormatter.appendDigit(h % 10, 0);
			}
		} else {
			if (h == 0) { // assume that 0 is formatted as 00
				numberFormatter.appendDigitValue(0);
				numberFormatter.appendDigitValue(0);

			} else {
				numberFormatter.appendDigit((h / 10) % 10, 1);
				numberFormatter.appendDigit(h % 10, 0);
			}
		}
	}

	/**
	 * Uses the same one-or-two-digit layout as appendHour12, but takes its number from
	 * DateMath.getMinute. appendMinutes below takes its number from DateMath.getSecond.
	 */
	public final void appendHourPart(final StringBuffer b, final double v, final int digits, int calendarType0)
	{
		int h = DateMath.getMinute(calendarType0, v);
		if (digits == 1) {
			if (h == 0) { // assume that 0 is formatted as 00
				numberFormatter.appendDigitValue(0);
			} else {
				int value = ((h / 10) % 10);
				if (value != 0) {
					numberFormatter.appendDigit(value, 1);
				}
				numberFormatter.appendDigit(h % 10, 0);
			}
		} else {
			if (h == 0) { // assume that 0 is formatted as 00
				numberFormatter.appendDigitValue(0);
				numberFormatter.appendDigitValue(0);

			} else {
				numberFormatter.appendDigit((h / 10) % 10, 1);
				numberFormatter.appendDigit(h % 10, 0);
			}
		}
	}

	public final void appendMinutes(final StringBuffer b, final double v, final int digits, int calendarType0)
	{
		int h = DateMath.getSecond(calendarType0, v);
		if (digits == 1) {
			if (h == 0) { // assume that 0 is formatted as 00
				numberFormatter.appendDigitValue(0);
			} else {
				int value = ((h / 10) % 10);
				if (value != 0) {
					numberFormatter.appendDigit(value, 1);
				}
				numberFormatter.appendDigit(h % 10, 0);
			}
		} else {
			if (h == 0) { // assume that 0 is formatted as 00
				numberFormatter.appendDigitValue(0);
				numberFormatter.appendDigitValue(0);

			} else {
				numberFormatter.appendDigit((h / 10) % 10, 1);
				numberFormatter.appendDigit(h % 10, 0);
			}
		}
	}

	/**
	 * Writes the static FormatContext.decimalSeparator directly into b, then the first 1 to 3
	 * digits of h, which is treated as 0 to 999, hundreds first. For h = 58 and digits = 2 the
	 * output is ".05". The digits go through numberFormatter into textBuffer, which is the b
	 * passed by interpret.
	 */
	private void appendMilliseconds(final StringBuffer b, final double v, final int digits)
	{
		int h = DateMath.getMillisecond(digits, v);
		
		DecimalFormatSymbols decimalFormatSym = FormatContext.decimalSymbols;
		b.append(decimalFormatSym.getDecimalSeparator());
		if (digits == 1) {
			numberFormatter.appendDigitValue((h / 100) % 10);
		} else if (digits == 2) {
			numberFormatter.appendDigitValue((h / 100) % 10);
			numberFormatter.appendDigitValue((h / 10) % 10);
		} else {
			numberFormatter.appendDigitValue((h / 100) % 10);
			numberFormatter.appendDigitValue((h / 10) % 10);
			numberFormatter.appendDigitValue(h % 10);
		}

	}

	/**
	 * Chooses marker 0 for hours 0 to 11 and marker 1 for hours 12 to 23, from the symbols
	 * currently selected for the pattern. appendAmPmAlt applies the same test to the alternate
	 * marker table.
	 */
	private void appendAmPm(final double v, final int calendarType0)
	{
		int h = DateMath.getHour(calendarType0, v);
		final boolean ispm;
		ispm = (h < 12) ? false : true;
		// assuming that 0 element is AM and 1 element is PM
		int index = (ispm) ? 1 : 0;
		LocaleFormats formats = getPrimarySymbols();
		textBuffer.append(formats.getAmPmMarkers()[index]);
	}

	private void appendAmPmAlt(final double v, final int calendarType0)
	{
		int h = DateMath.getHour(calendarType0, v);
		final boolean ispm;
		ispm = (h < 12) ? false : true;
		// assuming that 0 element is AM and 1 element is PM
		int index = (ispm) ? 1 : 0;
		LocaleFormats formats = getPrimarySymbols();
		textBuffer.append(formats.getAltAmPmMarkers()[index]);
	}

	private void appendEraName(final double v, final int calendarType0)
	{
		int h = DateMath.getHour(calendarType0, v);
		final boolean ispm;
		ispm = (h < 12) ? false : true;
		// AM/PM markers of the simplified Chinese locale
		int index = (ispm) ? 1 : 0;
		// The marker table comes from this fixed locale, whatever locale the pattern has selected.
		LocaleFormats formats = LocaleFormatCache.getFormats(Locale.SIMPLIFIED_CHINESE);
		textBuffer.append(formats.getAmPmMarkers()[index]);
	}

	/**
	 * Uses the default locale's table while localeName is empty, meaning no locale token has been
	 * read this call, and lastLocale otherwise. findIndex picks the row and type picks the string
	 * list. Nothing is written when no table exists.
	 */
	private void appendLocalName(final StringBuffer b, final double v, final boolean year2_29, final int type)
	{
		NumberDb db = LocaleFormatCache.getNumberDb(localeName.equals("") ? Locale.getDefault()
				: lastLocale);

		if (db != null) {
			int i = findIndex(db, v, year2_29);
			b.append(db.getStrings(type)[i]);
		}
	}

	/**
	 * Without a table, writes the year of v. With a table, writes the year of v minus the year at
	 * the matched threshold, plus one. A threshold in 1989 and a value in 1990 gives 2. Any
	 * exception is dropped and nothing is written.
	 */
	private void appendDayNumber(final StringBuffer b, final double v, final boolean year2_29, final int type)
	{
		NumberDb db = LocaleFormatCache.getNumberDb(localeName.equals("") ? Locale.getDefault()
				: lastLocale);
		if (db == null) {
			try {
				int i = DateMath.getYear(year2_29, v);
				appendInt(numberFormatter, i);
			} catch (Exception e) {
			}
		} else {
			int i = findIndex(db, v, year2_29);
			try {
				int day = DateMath.getYear(year2_29, v)
						- DateMath.getYear(year2_29, db.getLongValues(year2_29)[i]) + 1;
				appendInt(numberFormatter, day);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Types 1 and 2 write the day number with an optional or forced tens digit. Other types write
	 * the weekday name: short for 3 and full otherwise, falling back to the default formats when
	 * symbols is null. interpret only passes 3 or 4. Any failure becomes an
	 * UnknownOpcodeException.
	 */
	private void appendDatePart(final StringBuffer b, final double v, final boolean year2_29, final int type)
	{
		try {
			int i = DateMath.getDay(year2_29, v);
			if (type == 1) {
				int value = ((i / 10) % 10);
				if (value != 0) {
					appendInt(numberFormatter, value);
				}
				appendInt(numberFormatter, i % 10);
			} else if (type == 2) {
				appendInt(numberFormatter, (i / 10) % 10);
				appendInt(numberFormatter, i % 10);
			} else {
				i = DateMath.getDayOfWeek(year2_29, v);
				if (type == 3) {
					b.append(symbols == null ? LocaleFormatCache.getDefaultFormats().getShortWeekdays()[i]
							: symbols.getShortWeekdays()[i]);
				} else {
					b.append(symbols == null ? LocaleFormatCache.getDefaultFormats().getWeekdays()[i]
							: symbols.getWeekdays()[i]);
				}
			}
		} catch (Exception e) {
			throw new UnknownOpcodeException();
		}
	}

	/**
	 * Truncates v to whole days before the year lookup. Width 2 keeps the last two digits and any
	 * other width the last four, so 2024 becomes "24" or "2024".
	 */
	public final void appendYearDigits(final StringBuffer b, final double v, final boolean year2_29,
			int digits)
	{
		try {
			int year = DateMath.getYear(year2_29, (int) v);
			if (digits == 2) {
				numberFormatter.appendDigitValue((year / 10) % 10);
				numberFormatter.appendDigitValue(year % 10);
			} else {
				numberFormatter.appendDigitValue((year / 1000) % 10);
				numberFormatter.appendDigitValue((year / 100) % 10);
				numberFormatter.appendDigitValue((year / 10) % 10);
				numberFormatter.appendDigitValue(year % 10);
			}
		} catch (Exception e) {
			throw new UnknownOpcodeException();
		}
	}

	/**
	 * Numeric types 1 and 2 write digits. Types 3 and 4 write the short or full name, and any
	 * other type writes the initial. The month is 1-based, so it is decremented to an array index:
	 * month 3 with type 4 reads names[2]. An out-of-range index becomes an UnknownOpcodeException.
	 */
	public final void appendMonth(final StringBuffer b, final double v, final boolean year2_29,
			final int type)
	{
		try {
			int month = DateMath.getMonth(year2_29, (int) v);
			if (type == 1) {
				int value = ((month / 10) % 10);
				if (value != 0) {
					numberFormatter.appendDigit(value, 1);
				}
				numberFormatter.appendDigit(month % 10, 0);
			} else if (type == 2) {
				numberFormatter.appendDigit((month / 10) % 10, 1);
				numberFormatter.appendDigit(month % 10, 0);
			} else if (type == 3) {
				String[] names = getPrimarySymbols().getShortMonths();
				month--;
				b.append(names[month]);
			} else if (type == 4) {
				String[] names = getPrimarySymbols().getMonths();
				month--;
				b.append(names[month]);
			} else {
				String[] names = getPrimarySymbols().getMonthInitials();
				month--;
				b.append(names[month]);
			}
		} catch (Exception e) {
			throw new UnknownOpcodeException();
		}
	}

	/**
	 * Type 3 reads short weekday names from the fallback symbols, and any other name type reads
	 * full names from the primary symbols.
	 */
	public final void appendDay(final StringBuffer b, final double v, final boolean year2_29,
			final int type)
	{
		try {
			int day = DateMath.getDay(year2_29, (int) v);
			if (type == 1) {
				int value = ((day / 10) % 10);
				if (value != 0) {
					numberFormatter.appendDigit(value, 1);
				}
				numberFormatter.appendDigit(day % 10, 0);
			} else if (type == 2) {
				numberFormatter.appendDigit((day / 10) % 10, 1);
				numberFormatter.appendDigit(day % 10, 0);
			} else {
				int weekday = DateMath.getDayOfWeek(year2_29, v);
				if (type == 3) {
					b.append(getAltSymbols().getShortWeekdays()[weekday]);
				} else {
					b.append(getPrimarySymbols().getWeekdays()[weekday]);
				}
			}
		} catch (Exception e) {
			throw new UnknownOpcodeException();
		}
	}

	/**
	 * The separator comes from the static FormatContext.decimalSymbols, not from the locale set on
	 * numberFormatter by readLocale.
	 */
	private void appendDecimalPoint()
	{
		DecimalFormatSymbols decimalFormatSymbols = FormatContext.decimalSymbols;
		char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
		textBuffer.append(decimalSeparator);
	}

	/**
	 * Suppressed when currentType is 1. selectSection assigns that index to the section chosen for
	 * negative values in patterns with two or more sections.
	 */
	private void appendNegativeSign(double value)
	{
		if (currentType != 1 && value < 0) {
			textBuffer.append('-');
		}
	}

	/**
	 * symbols and fallbackSymbols are reset to the FormatContext defaults at the start of format
	 * and formatToNumber. A locale token read during formatting may replace them.
	 */
	private LocaleFormats getPrimarySymbols()
	{
		return symbols;
	}

	private LocaleFormats getAltSymbols()
	{
		return fallbackSymbols;
	}

	/**
	 * Decides whether the section holding offset should render the value. When it accepts, it sets
	 * quoted and, for three or four sections, clips end to the next section start. When it
	 * rejects, it moves the reader to the next section, or returns false. Example with three
	 * sections and value 0: section 1 rejects it and jumps to section 2. Section 2 rejects it
	 * because 0 is not negative and jumps to section 3, which accepts it unless invertedCondition
	 * is set. With any other section count it returns true and leaves quoted unchanged.
	 */
	public boolean evaluateConditional(int offset, final double value)
	{
		final int index = findSection(offset);
		switch (sectionCount) {
		case 2:
			if (invertedCondition) {
				return false;
			}
			quoted = true;
			break;
		case 3:
			if (index == 1) {
				if (value > 0) {
					quoted = true;
					end = sectionOffsets[1];
				} else {
					reader.setPos(sectionOffsets[1]);
				}
			} else if (index == 2) {
				if (value < 0) {
					quoted = true;
					end = sectionOffsets[2];
				} else {
					reader.setPos(sectionOffsets[2]);
				}
			} else if (index == 3) {
				if (invertedCondition) {
					return false;
				}
				quoted = true;
			}
			break;
		case 4:
			if (index == 1) {
				if (value > 0) {
					quoted = true;
					end = sectionOffsets[1];
				} else {
					reader.setPos(sectionOffsets[1]);
				}
			} else if (index == 2) {
				if (value < 0) {
					quoted = true;
					end = sectionOffsets[2];
				} else {
					reader.setPos(sectionOffsets[2]);
				}
			} else if (index == 3) {
				quoted = true;
				end = sectionOffsets[3];
			} else {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Runs after opcode 6. It reads a comparison byte and a double operand and sets quoted from
	 * the comparison, leaving quoted unchanged for an unknown comparison byte. next is the start
	 * of the following section, because the 1-based section number equals the 0-based index of the
	 * next one. With offsets {3, 20} and position 12, next is 20. A true test limits rendering to
	 * the current section, and a false one jumps to the next section.
	 */
	protected final void evaluateCondition(final double value)
	{
		byte compare = reader.readByte();
		final double test = reader.readDouble();

		switch (compare) {
		case 0: // ==
			quoted = value == test;
			break;
		case 1: // !=
			quoted = value != test;
			break;
		case 2: // <
			quoted = value < test;
			break;
		case 3: // >
			quoted = value > test;
			break;
		case 4: // <=
			quoted = value <= test;
			break;
		case 5: // >=
			quoted = value >= test;
			break;
		default:
			break;
		}
		final int index = findSection(reader.getPos());
		final int next = index < sectionOffsets.length ? sectionOffsets[index] : reader.getCapacity();
		if (quoted) {
			end = next;
		} else {
			reader.setPos(next);
		}
	}

	/**
	 * Reads the count section offsets that follow the count byte and moves to the given section
	 * (the first one when there are fewer sections); end becomes the start of the next section,
	 * or the end of the pattern for the last one.
	 */
	private void moveToSection(final byte count, final int section)
	{
		sectionCount = count;
		// The array keeps at least one slot so that index 0 exists even when count is 0.
		sectionOffsets = new int[Math.max(count, 1)];
		for (int i = 0; i < count; i++) {
			sectionOffsets[i] = reader.readShort();
		}
		final int s = section < count ? section : 0;
		// Records the 0-based chosen section. appendNegativeSign and the zero check in format read
		// it later.
		currentType = s;
		reader.setPos(sectionOffsets[s]);
		end = s + 1 < count ? sectionOffsets[s + 1] : reader.getCapacity();
	}

	/**
	 * One section always uses section 0. Two sections send negative values to section 1 unless
	 * invertedCondition is set. Three sections map positive, negative and zero values to sections
	 * 0, 1 and 2, with zero going to 0 when inverted, and four or more sections use the same
	 * mapping without the inverted case. Because callers reject NaN, one of the three comparisons
	 * always holds. For example, -3 with three sections selects section 1.
	 */
	private void selectSection(final double value)
	{
		byte position = reader.readByte();
		if (position == 1) {
			moveToSection(position, 0);
		} else if (position == 2) {
			if (invertedCondition) {
				moveToSection(position, 0);
			} else {
				if (value >= 0) {
					moveToSection(position, 0);
				} else {
					moveToSection(position, 1);
				}
			}
		} else if (position == 3) {
			if (value > 0) {
				moveToSection(position, 0);
			} else if (value < 0) {
				moveToSection(position, 1);
			} else if (value == 0) {
				if (invertedCondition) {
					moveToSection(position, 0);
				} else {
					moveToSection(position, 2);
				}
			}
		} else {
			if (value > 0) {
				moveToSection(position, 0);
			} else if (value < 0) {
				moveToSection(position, 1);
			} else if (value == 0) {
				moveToSection(position, 2);
			}
		}

	}

	@Override
	protected final void readLocale() throws InvalidLocaleException
	{
		// Keeps numberFormatter's locale in step with the lastLocale just read from a locale
		// token.
		super.readLocale();
		numberFormatter.setLocale(lastLocale);
	}

	@Override
	protected final void skipOne()
	{
		// Consumes one byte and applies it as numberFormatter's format type instead of ignoring
		// it.
		byte t = reader.readByte();
		numberFormatter.setFormatType(t);
	}

	/**
	 * Infinite and NaN inputs come back unchanged. Otherwise the buffer, locale and symbols are
	 * reset as in format, with skipLiterals set. Sections are chosen by sign only, because the
	 * flag byte is skipped and never tested. The opcodes for digits, whole-value text, dates,
	 * fractions and exponents return the input as given. Opcode 4 rebuilds the value from
	 * PropertyLookupState. Any other pattern leaves tokens in the buffer, which are parsed as a
	 * double: for example, tokens producing "12.5" give 12.5.
	 */
	public final double formatToNumber(byte[] formatString, double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			return value;
		}
		try {
			skipLiterals = true;
			
			textBuffer = new StringBuffer();

			numberFormatter.setBuffer(textBuffer);
			numberFormatter.setLocale(FormatContext.defaultLocale);
			numberFormatter.setFormatType(0);
			localeName = ""; // to reset the locale
			lastLocale = FormatContext.defaultLocale;
			symbols = FormatContext.defaultSymbols; // reset alternate symbols to default
			fallbackSymbols = FormatContext.defaultAltSymbols;
			
			reader.setByteArray(formatString);
			reader.readByte(); // flags
			selectSection(value);
			isNegative = (currentType != 1 && value < 0);
			if (isNegative) {
				allZero = true;
			}
			while (reader.getPos() < end) {
				byte code = reader.readByte();

				if (code == 2 || code == 3) {
					// fraction and exponent formats leave the value unchanged
					return value;
				}
				if (code == 4) {
					// the value is rebuilt from its formatted parts
					final boolean _90Year = CodePageByteStream.isFlag4(reader.readByte());
					final int ymd = reader.readByteToInt();
					final int hms = reader.readByteToInt();
					final int fractionDigits = reader.readByteToInt();
					final int erea = reader.readShort();

					final double numericValue;
					final boolean dateInNumber = (ymd != 0);
					appendNegativeSign(value);
					PropertyLookupState dateValues = new PropertyLookupState(value, dateInNumber, _90Year,
							fractionDigits, erea);
					numericValue = dateValues.getValue();
					// appendNegativeSign just wrote '-' if the value is negative outside section
					// 1. A trailing '-' therefore means the rebuilt magnitude must be negated.
					if (textBuffer.length() > 0 && textBuffer.charAt(textBuffer.length() - 1) == '-') {
						value = -numericValue;
					} else {
						value = numericValue;
					}
					return value;
				}
				if (code == 0 || code == 5 || code == 1) {
					return value;
				}
				appendToken(code);
			}
			// A buffer that is not a valid number throws, which lands in the Throwable handler, so
			// the input value is returned after logging.
			value = Double.parseDouble(textBuffer.toString());
		} catch (UnknownOpcodeException ex) {
			CategoryLog.log(LogCategory.CALC, "Format::numberFormat::" + "number is =>" + value, ex);
			CategoryLog.log(LogCategory.CALC, ex.getMessage(), ex);
		} catch (Throwable ex) {
			CategoryLog.log(LogCategory.CALC, ex.getMessage(), ex);
		}
		return value;
	}

	/**
	 * Scans only the first section. Opcode 2 returns -2 when its flag bit 1 is set, and otherwise
	 * returns its third operand. Opcode 3 returns its second operand, opcode 4 returns -2, and
	 * opcodes 0, 1 and 5 return -1. Other opcodes are passed to appendOpcode, and any exception
	 * also ends in -1.
	 */
	public int findColorIndex(byte[] formatString)
	{
		reader.setByteArray(formatString);
		reader.readByte(); // read flag
		final byte position = reader.readByte();
		moveToSection(position, 0);
		try {
			while (reader.getPos() < end) {
				byte code = reader.readByte();
				if (code == 2) {
					byte flags = reader.readByte();
					int colorI = reader.readByteToInt();
					int colorG = reader.readByteToInt();
					int colorB = reader.readByteToInt();
					return CodePageByteStream.isFlag1(flags) ? -2 : colorB;
				} else if (code == 3) {
					// skip
					/* byte flags = */reader.readByte();
					reader.readByteToInt();
					return reader.readByteToInt();
				} else if (code == 4) {
					return -2;
				} else if (code == 0 || code == 5 || code == 1) {
					return -1;
				} else {
					appendOpcode(code, false);
				}
			}
		} catch (Exception e) {
			// fail silently
		}
		return -1; // use default
	}

	/**
	 * Returns null for infinite or NaN input, for a value DateMath rejects as a date, and for an
	 * UnknownOpcodeException. An empty array means the selected section renders nothing.
	 */
	public final char[] format(byte[] pattern, double input, boolean formatIT, boolean alreadyButt)
			throws InvalidLocaleException
	{
		if (Double.isInfinite(input) || Double.isNaN(input))
			return null;
		try {
			quoted = false;
			skipLiterals = false;
			
			textBuffer = new StringBuffer();
			numberFormatter.setBuffer(textBuffer);
			numberFormatter.setLocale(FormatContext.defaultLocale);
			numberFormatter.setFormatType(0);

			localeName = ""; // to reset the locale
			lastLocale = FormatContext.defaultLocale;
			symbols = FormatContext.defaultSymbols; // reset alternate symbols to default
			fallbackSymbols = FormatContext.defaultAltSymbols;

			reader.setByteArray(pattern);
			byte flags = reader.readByte();
			hasCondition = CodePageByteStream.isFlag1(flags);
			invertedCondition = CodePageByteStream.isFlag2(flags);

			if (hasCondition) { // conditional formats carry a section table
				currentType = 0;
				// readHeader leaves end at the end of the pattern, so only the condition logic
				// below can limit rendering to one section.
				readHeader();
			} else {
				// otherwise the section is chosen by the sign of the value
				selectSection(input);
			}

			// A zero value yields an empty array unless alreadyButt is true or the third section
			// was selected. A one-section pattern with alreadyButt false therefore returns nothing
			// for 0, and conditional patterns, which set currentType to 0, behave the same way.
			if (!((input == 0) && !alreadyButt && currentType != 2)) {
				isNegative = (currentType != 1 && input < 0);
				if (isNegative) {
					this.allZero = true;
				}
				while (reader.getPos() < end) {
					byte code = reader.readByte();
					if (hasCondition && !quoted) {
						// if there is a case statement, we need to seek to the
						// true branch
						if (code == 6) {
							evaluateCondition(input);
							continue;
						}
						// The offset is that of the opcode just read, so the section is judged by
						// where that opcode sits.
						if (!evaluateConditional(reader.getPos() - 1, input)) {
							// null string
							return (new String("")).toCharArray();
						}
						// If the check jumped to another section instead of accepting, the byte
						// already read belongs to the rejected section. It is dropped, and reading
						// resumes at the new position.
						if (!quoted) {
							continue;
						}
					}
					if (code == 0) {
						appendNegativeSign(input);
						final NumberDigits tempnum = new NumberDigits(input, false);
						tempnum.appendTo(numberFormatter);
						continue;
					}
					if (code == 5) {
						// When formatIT is set and the value is negative, '-' is put at the very
						// start and the magnitude is used. The two operand bytes are then read
						// into textFlag and calendarType before interpret consumes the rest of the
						// section.
						if (DateMath.isValidDate(formatIT, input)) {
							if (formatIT && input < 0) {
								textBuffer.insert(0, '-');
								input *= -1;
							}
							byte typeFlags = reader.readByte();
							textFlag = CodePageByteStream.isFlag1(typeFlags);
							calendarType = reader.readByte();
							interpret(input, formatIT);
							continue;
						} else {
							return null;
						}
					} else if (code == 2) {
						// formatFraction consumes the rest of the section. The sign is added only
						// if at least one non-zero digit was written, which is what clears
						// allZero.
						formatFraction(input);
						if (isNegative && !allZero) {
							textBuffer.insert(0, '-');
						}
						continue;
					}
					if (code == 3) {
						formatExponent(input);
						continue;
					}
					if (code == 4) {
						formatDate(input);
						continue;
					}
					if (code == 1) {
						final NumberDigits e = new NumberDigits(input, false);
						// Returns the full text of the value straight away, discarding anything
						// already in the buffer.
						return e.toText().toCharArray();
					}
					appendToken(code);
				}
			} else {
				return (new char[0]);
			}
		} catch (UnknownOpcodeException ex) {
			CategoryLog.log(LogCategory.CALC, "Format::numberFormat::" + "number is =>" + input, ex);
			CategoryLog.log(LogCategory.CALC, ex.getMessage(), ex);
			return null;// return null for invalid format.
		}
		return toCharArray(textBuffer);
	}

	private void fillDigits(final char[] digits, int positiveExponent)
	{

		fillPattern(digits, 0, 0, digits.length, positiveExponent);
	}

	/**
	 * Reads one pattern byte per iteration until positiveExponent placeholders are used up, and
	 * does nothing when the count is 0 or less. While leading is negative, each iteration writes
	 * '0' without interpreting the byte it read. This is how a pointPosition of -2 yields two
	 * zeros before the first digit. Opcode 7 writes the next digit or nothing, 8 writes the digit
	 * or '0', and 9 writes the digit or the marker pair plus '0'. Other opcodes become tokens and
	 * do not count toward the total. Digits are taken from the index range i to i0.
	 */
	private void fillPattern(char[] digits, int leading, int i, int i0, int positiveExponent)
	{
		while (positiveExponent > 0) {
			byte code = reader.readByte();
			if (leading < 0) {
				numberFormatter.appendDigit('0');
				positiveExponent--;
				leading++;
			} else {
				if (code == 7) {
					// fill number digits
					if (i < i0) {
						if (digits[i] != '0') {
							this.allZero = false;
						}
						numberFormatter.appendDigit(digits[i]);
						i++;
					}
					positiveExponent--;
				} else if (code == 8) {
					if (i < i0) {
						if (digits[i] != '0') {
							this.allZero = false;
						}
						numberFormatter.appendDigit(digits[i]);
						i++;
					} else {
						numberFormatter.appendDigit('0');
					}
					positiveExponent--;
				} else if (code == 9) {
					if (i < i0) {
						if (digits[i] != '0') {
							this.allZero = false;
						}
						numberFormatter.appendDigit(digits[i]);
						i++;
					} else {
						textBuffer.append('\uffff');
						textBuffer.append('_');
						numberFormatter.appendDigit('0');
					}
					positiveExponent--;
				} else {
					try {
						appendToken(code);
					} catch (InvalidLocaleException ne) {
					}
				}
			}
		}
	}

	private void fillDigitsPadded(final char[] digits, int value, boolean exponent)
	{
		// Right-aligns all the given digits against value placeholders. For example, "7" against
		// three opcode-8 placeholders gives "007".
		fillPaddedDigits(digits, 0, digits.length, digits.length, value, exponent);
	}

	/**
	 * exponentOffset is the number of integer digits available and required is the number of
	 * placeholders still to read. When there are more digits than placeholders, the surplus
	 * leading digits are written first without reading the pattern. When there are fewer, the
	 * surplus placeholders are consumed first: opcode 7 writes nothing, 8 writes '0', and 9 writes
	 * the marker pair plus '0'. currentZero is each digit's position counted down to 0 at the
	 * units digit.
	 */
	private void fillPaddedDigits(final char[] digits, int fillFrom, int fillTo, int exponentOffset,
			int required, boolean exponent)
	{
		int startExponent = exponentOffset - 1;
		int excess = fillTo - fillFrom;
		int deficit = exponentOffset - required;
		// Example: digits "12345" with required 3 give deficit 2, so '1' and '2' are written at
		// positions 4 and 3, and the final loop writes '3', '4' and '5' for the three
		// placeholders. Digits "7" with required 3 start at position 2 with deficit -2.
		int currentZero = Math.max(startExponent, required - 1);
		if (deficit > 0) {
			allZero = false;
			final int currentDigit = Math.min(deficit, excess);
			for (int k = 0; k < currentDigit; k++) {
				final char digit = digits[fillFrom];
				numberFormatter.appendDigit(digit, currentZero, exponent);
				currentZero--;
				fillFrom++;
			}
			deficit -= currentDigit;
			for (int k = 0; k < deficit; k++) {
				numberFormatter.appendDigit('0', currentZero, exponent);
				currentZero--;
			}
		} else if (deficit <= 0) {
			while (deficit < 0) {
				byte code = reader.readByte();
				if (code == 7) {
					currentZero--;
					required--;
					deficit++;
				} else if (code == 8) {
					deficit++;
					numberFormatter.appendDigit('0', currentZero, exponent);
					currentZero--;
					required--;
				} else if (code == 9) {
					deficit++;
					textBuffer.append('\uffff');
					textBuffer.append('_');
					numberFormatter.appendDigit('0', currentZero, false);
					currentZero--;
					required--;
				} else {
					try {
						appendToken(code);
					} catch (InvalidLocaleException ne) {
					}
				}
			}
		}
		// Each placeholder takes the next digit, or a trailing '0' once the digits run out. Past
		// the available integer digits it writes '0' only while the position is still 0 or higher.
		// Non-placeholder opcodes do not reduce required.
		while (required != 0) {
			byte code = reader.readByte();
			if (code == 7 || code == 9 || code == 8) {
				if (fillFrom < exponentOffset) {
					allZero = false;
					char digit;
					if (fillFrom < fillTo) {
						digit = digits[fillFrom];
						fillFrom++;
					} else {
						// make up trailing zeros
						digit = '0';
					}
					numberFormatter.appendDigit(digit, currentZero, exponent);
				} else if (currentZero > -1) {
					numberFormatter.appendDigit('0', currentZero, exponent);
				}
				currentZero--;
				required--;
			} else {
				try {
					appendToken(code);
				} catch (InvalidLocaleException ne) {
				}
			}
		}
	}

	/**
	 * Converts a StringBuffer into a char array
	 * 
	 * @param buffer
	 *            The string buffer
	 * @return A character array
	 */
	private char[] toCharArray(StringBuffer buffer)
	{
		char[] string;
		// An empty buffer produces a new zero-length array rather than null.
		if (buffer.length() == 0) {
			string = new char[0];
		} else {
			string = new char[buffer.length()];
			buffer.getChars(0, string.length, string, 0);
		}
		return string;
	}

	/**
	 * Reads the section count byte and that many short offsets, then moves to the first section.
	 * end is left at the end of the pattern so the conditional logic can clip it later.
	 */
	public void readHeader()
	{
		sectionCount = reader.readByte();
		sectionOffsets = new int[sectionCount];
		for (int i = 0; i < sectionCount; i++) {
			sectionOffsets[i] = reader.readShort();
		}
		reader.setPos(sectionOffsets[0]);
		end = reader.getCapacity();
	}

	/**
	 * The operands read first are the flags, the numerator digit count, the integer placeholder
	 * count and the fractional digit count. end0 is the number of integer digits, kept between 0
	 * and the digit count. Opcode 100 fills the integer placeholders, 101 fills the fractional
	 * digits that follow them, with leading zeros when pointPosition is negative, and 10 writes
	 * the separator. If NumberDigits gives "1234" with pointPosition 2, then end0 is 2 and opcode
	 * 101 with 2 fractional digits writes "34".
	 */
	private void formatFraction(double value)
	{
		final byte flags = reader.readByte();
		final int numeratorDigits = reader.readByteToInt();
		final int isAllDigitsPresent = reader.readByteToInt();
		final int denominatorMax = reader.readByteToInt();
		final boolean showZero = CodePageByteStream.isFlag1(flags);
		final boolean oneLoc = CodePageByteStream.isFlag2(flags);

		NumberDigits num = new NumberDigits(value, showZero, numeratorDigits, denominatorMax);

		final char[] digits = num.digits;
		final int start = 0;
		final int end00 = Math.min(num.digitCount, num.pointPosition);
		final int end0 = Math.max(0, end00);
		int code;
		while (reader.getPos() < end) {
			code = reader.readByte();
			if (code == 100) {
				fillPaddedDigits(digits, start, end0, Math.max(0, num.pointPosition), isAllDigitsPresent, oneLoc);
			} else if (code == 101) {
				final int end01 = Math.min(end0 + denominatorMax, num.digitCount);
				fillPattern(digits, num.pointPosition, end0, end01, denominatorMax);
			} else if (code == 10) {
				appendDecimalPoint();
			} else {
				try {
					appendToken((byte) code);
				} catch (InvalidLocaleException ne) {
				}
			}
		}
	}

	/**
	 * The exponent is pointPosition minus the number of mantissa digits shown before the
	 * separator, and zero gets exponent 0. If NumberDigits gives "12345" with pointPosition 5 and
	 * numberDigits is 2, the mantissa is "12" and the exponent is 3. Opcode 11 writes 'E' or 'e'
	 * by flag bit 4. It writes '+' only when flag bit 2 is set, and '-' for any negative exponent.
	 * Opcode 102 then writes the magnitude, padded to digitSelectors places.
	 */
	private void formatExponent(final double value)
	{
		final byte flags = reader.readByte();
		final int numberDigits = reader.readByteToInt();
		final int decimalPlaces = reader.readByteToInt();
		final byte digitSelectors = reader.readByte();

		final boolean _90Year = CodePageByteStream.isFlag1(flags);
		final boolean oneLoc = CodePageByteStream.isFlag2(flags);
		final boolean oneLoc1 = CodePageByteStream.isFlag4(flags);

		final NumberDigits num = new NumberDigits(value, numberDigits, decimalPlaces);

		final char[] digits = num.digits;
		final int start = 0;
		final int end00 = Math.min(numberDigits, num.digitCount);
		final int end0 = end00;

		final int positiveExponent, negativeExponent;
		if (value == 0) {
			negativeExponent = 0;
			positiveExponent = 0;
		} else {
			negativeExponent = end00;
			positiveExponent = num.pointPosition - negativeExponent;
		}
		appendNegativeSign(value);
		int code;
		while (reader.getPos() < end) {
			code = reader.readByte();
			if (code == 100) {
				fillPaddedDigits(digits, start, end0, end0, numberDigits, _90Year);
			} else if (code == 101) {
				final int end01 = Math.min(end0 + decimalPlaces, num.digitCount);
				fillPattern(digits, 0, end0, end01, decimalPlaces);
			} else if (code == 102) {
				String value0 = Integer.toString(Math.abs(positiveExponent));
				fillDigitsPadded(value0.toCharArray(), digitSelectors, _90Year);
			} else if (code == 11) {
				if (oneLoc1) {
					textBuffer.append('E');
				} else {
					textBuffer.append('e');
				}
				if (oneLoc) {
					if (positiveExponent >= 0) {
						textBuffer.append('+');
					} else {
						textBuffer.append('-');
					}
				} else if (positiveExponent < 0) {
					textBuffer.append('-');
				}
			} else if (code == 10) {
				appendDecimalPoint();
			} else {
				try {
					appendToken((byte) code);
				} catch (InvalidLocaleException ne) {
				}
			}
		}
	}

	/**
	 * Writes the sign first, then splits the value into three digit groups through
	 * PropertyLookupState. Opcode 100 pads the integer digits to ymd placeholders, 103 pads the
	 * numerator digits to hms placeholders, and 104 fills the denominator digits against
	 * appendedZeros placeholders. Opcode 12 writes the slash between groups.
	 */
	private void formatDate(final double value)
	{
		final byte flags = reader.readByte();
		final boolean hasDate = CodePageByteStream.isFlag1(flags);
		final boolean _90Year = CodePageByteStream.isFlag2(flags);
		final boolean oneLoc = CodePageByteStream.isFlag4(flags);

		final int ymd = reader.readByteToInt();
		final int hms = reader.readByteToInt();
		final int appendedZeros = reader.readByteToInt();
		final int erea = reader.readShort();

		final boolean dateInNumber = (ymd != 0);
		appendNegativeSign(value);
		PropertyLookupState dateValues = new PropertyLookupState(value, dateInNumber, oneLoc,
				appendedZeros, erea);
		byte code;
		while (reader.getPos() < end) {
			code = reader.readByte();
			if (code == 100) {
				fillDigitsPadded(dateValues.integerDigits, ymd, _90Year);
			} else if (code == 103) {
				fillDigitsPadded(dateValues.numeratorDigits, hms, false);
			} else if (code == 104) {
				if (oneLoc) {
					fillDigits(dateValues.denominatorDigits, appendedZeros);
				} else {
					fillDigits(dateValues.denominatorDigits, appendedZeros);
				}
			} else if (code == 12) {
				if (dateValues.numeratorDigits.length == 0) {
					// without numerator digits only the width of the slash is kept
					appendLiteralSlash('/');
				} else {
					textBuffer.append('/');
				}
			} else {
				try {
					appendToken(code);
				} catch (InvalidLocaleException ne) {
				}
			}
		}
	}
}
