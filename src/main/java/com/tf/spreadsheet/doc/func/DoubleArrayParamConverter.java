/*
 * Converts a spreadsheet function's arguments into one flat array of doubles. getDoubleValues
 * walks the arguments stored by an init overload. Scalars are judged against the external mask,
 * while cells of ranges and elements of arrays are judged against the internal mask. For each kind
 * of value, a group of four mask bits picks whether to skip it, turn it into 1 or 0, raise a
 * function error, or use a configured value. A SkipException thrown by a helper is caught by the
 * collecting loop, so only that item or argument is dropped.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.ICellSelectionType;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.FormulaCellSelector;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.INumberConverter;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.FloatSpreadsheetHandler;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the argument list from the last init call in argValues, so getDoubleValues returns nothing
 * useful until one of the init overloads has run.
 */
public class DoubleArrayParamConverter extends NumberParamConverter
	implements ICellSelectionType
	, INumberConverter
{
	public DoubleArrayParamConverter(Book book, int sheetNum, int functionLocale) {
		// Turns on multi-sheet calculation and turns off both region modes, which means a CVRegion
		// argument raises the reference error.
		super(book, sheetNum, functionLocale, true, false, false);
	}

	public DoubleArrayParamConverter(Book book, int sheetNum, int functionLocale,
									 boolean isMultiSheetCalc, boolean isRegionCalc, boolean isOldRegionCalc) {
		super(book, sheetNum, functionLocale, isMultiSheetCalc, isRegionCalc, isOldRegionCalc);
	}

	/**
	 * Each bit is tested in order and the first set bit wins: 0x10000000 skips, 0x20000000 gives 1
	 * or 0 from m_isMissArgValue1, 0x40000000 raises the missing-argument error, and 0x80000000
	 * gives the configured value. With no bit set it throws IllegalArgumentException.
	 */
	private Double internalMissingValue(int missMask) throws SkipException, FunctionException {
		if ((missMask & 0x10000000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((missMask & 0x20000000) != 0) {
			return new Double(m_isMissArgValue1 ? 1D : 0D);
		} else if ((missMask & 0x40000000) != 0) {
			throw new FunctionException(m_missArgErr);
		} else if ((missMask & 0x80000000) != 0) {
			return new Double(m_missArgUserDefinedValue);
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Same four-way choice on bits 0x1000 to 0x8000. Raising the error carries the argument's own
	 * error value rather than a fixed one.
	 */
	private Double internalErrorValue(int errMask, IErr err) {
		if ((errMask & 0x1000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((errMask & 0x2000) != 0) {
			return new Double(m_isErrorValue1 ? 1D : 0D);
		} else if ((errMask & 0x4000) != 0) {
			throw new FunctionException(err.getValue());
		} else if ((errMask & 0x8000) != 0) {
			return new Double(m_errorUserDefindValue);
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Here the error bit 0x400 is tested before the convert bit 0x200, so a mask with both set
	 * raises m_logicalErr instead of giving 1 or 0.
	 */
	private Double internalLogicalValue(int figMask, Boolean logical) {
		if ((figMask & 0x100) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((figMask & 0x400) != 0) {
			throw new FunctionException(m_logicalErr);
		} else if ((figMask & 0x200) != 0) {
			return new Double(logical.booleanValue() ? 1D : 0D);
		} else if ((figMask & 0x800) != 0) {
			return new Double(m_logicalUserDefinedValue);
		}

		throw new IllegalArgumentException();
	}

	/**
	 * As with logicals, the error bit 0x40 takes priority over the convert bit 0x20.
	 */
	private Double internalNumberValue(int figMask, Number number) {
		if ((figMask & 0x10) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((figMask & 0x40) != 0) {
			throw new FunctionException(m_numberErr);
		} else if ((figMask & 0x20) != 0) {
			// If doubleValue throws, the NaN start value is returned instead of the exception
			// spreading.
			double value = Double.NaN;
			try {
				value = number.doubleValue();
			} catch (Exception e) {
				// ignore the exception
			}
			return new Double(value);
		} else if ((figMask & 0x80) != 0) {
			return new Double(m_numberUserDefinedValue);
		}

		throw new IllegalArgumentException();
	}

	/**
	 * isCellRange picks which flag makes unparseable text an error: m_isInternalStrError for cell
	 * text and m_isExternalStrError otherwise.
	 */
	private Double internalStringValue(int strMask, String textString, boolean isCellRange) {
		double result = 0;

		// The convert bit 2 is checked before the skip bit 1, so text is parsed whenever bit 2 is
		// set, whatever the other bits say.
		if ((strMask & 2) != 0) {
			try {
				// check percentage
				FloatSpreadsheetHandler ertParser = m_book.M();
				boolean isPercentage = false;

				ertParser.a(m_book.A(), textString.toCharArray());
				result = ertParser.a();
				short type = ertParser.b();
				// A parse type of 9 or 10 is treated as a percentage, so text that the parser
				// reads as 50 gives 0.5.
				isPercentage = (type == 9 || type == 10);
				if (isPercentage) {
					result *= 0.01;
				}

			} catch (Exception ex) {

				// Runs only when the first parser throws; only a NumberFormatException from this
				// second attempt is mapped to an error or to 1/0, and any other exception spreads.
				try {
					result = m_book.L().a(textString, m_book.p().a());
				} catch (NumberFormatException e) {
					if (!isCellRange && m_isExternalStrError) {
						throw new FunctionException(m_stringErr);
					} else if (isCellRange && m_isInternalStrError) {
						throw new FunctionException(m_stringErr);
					} else if (m_isStrValue1) {
						result = 1;
					} else {
						result = 0;
					}
				}

			}

		} else if ((strMask & 1) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((strMask & 4) != 0) {
			throw new FunctionException(m_stringErr);
		} else if ((strMask & 8) != 0) {
			result = m_stringUserDefinedValue;
		} else {
			throw new IllegalArgumentException();
		}

		return new Double(result);
	}

	/**
	 * Reads every selected cell of one sheet's range in the selector's order and returns its
	 * converted values. A skipped cell leaves no slot, so the array can be shorter than the range.
	 */
	private double[] cellRangeValues(Sheet sheet, CVRange range, boolean isInternal) {
		// initialize the pattern for the cell selector
		int pattern = ((m_internalMask & 0x10) == 0 ? 4 : 0) | 8;
		if ((m_internalMask & 0x100) == 0 && isInternal) {
			pattern |= 0x10;
		}
		if ((m_internalMask & 0x1000) == 0) {
			pattern |= 0x20;
		}
		if ((m_internalMask & 0x1000000) == 0) {
			pattern |= 3;
		}

		FormulaCellSelector cellSelector = sheet.a((byte) pattern, range.a(), range.b(), range.c(), range.d());

		List l = new LinkedList();
		while (cellSelector.a()) {

			CellValue cell = cellSelector.b();
			try {
				// Cells for which cell.b() or cell.a() holds go through the empty-value rule.
				if (cell.b() || cell.a()) {
					l.add(internalEmptyValue(m_internalMask));

				} else if (cell.c()) {
					l.add(internalNumberValue(m_internalMask, new Double(cell.h())));

				} else if (cell.d()) {
					String strVal = cell.c(m_book);
					// When bit 0x20 is set, text is first tried as a number. If parsing throws,
					// the text is converted by the string rule only for an internal range and is
					// otherwise dropped.
					if ((m_internalMask & 0x20) != 0) {
						try {
							double retVal = parseNumber(strVal);
							l.add(internalNumberValue(m_internalMask, new Double(retVal)));
						} catch (Exception ex) {
							if (isInternal) {
								l.add(internalStringValue(m_internalMask, cell.a(m_book, true), true));
							}
						}
					} else {
						// Without bit 0x20, text cells of a non-internal range are dropped
						// silently rather than converted.
						if (isInternal) {
							l.add(internalStringValue(m_internalMask, cell.a(m_book, true), true));
						}
					}
				} else if (cell.e()) {
					l.add(internalLogicalValue(m_internalMask, new Boolean(cell.k())));

				} else if (cell.f()) {
					l.add(internalErrorValue(m_internalMask, CVErr.getErr(cell.j())));

				} else {
					CategoryLog.b(LogCategory.CALC, "Unsupported Cell Type.");
				}
			} catch (SkipException e) {
				// for skipping the cell
			}
		}

		// construct the values
		double[] values = new double[l.size()];
		int i = 0;

		for (Iterator it = l.iterator(); it.hasNext(); ++i) {
			values[i] = ((Number)it.next()).doubleValue();
		}

		return values;
	}

	/**
	 * Tries the FloatSpreadsheetHandler first, with the same percentage scaling as the string
	 * rule. Any exception it throws falls back to the second parser, whose own exceptions reach
	 * the caller.
	 */
	private double parseNumber(String strVal) {
		double retValue;
		try {
			// first try the book's number parser
			FloatSpreadsheetHandler ertParser = m_book.M();
			boolean isPercentage = false;
			ertParser.a(m_book.A(), strVal.toCharArray());

			retValue = ertParser.a();
			short type = ertParser.b();
			isPercentage = (type == 9 || type == 10);
			if (isPercentage) {
				retValue *= 0.01;
			}
		} catch (Exception pe) {
			// if it fails, fall back to the book's formatter
			retValue = m_book.L().a(strVal, m_book.p().a());
		}
		return retValue;
	}

	/**
	 * Same four-way choice for empty values on bits 0x1000000 to 0x8000000. internalValue,
	 * externalValue and convertObjectArray also use it as the fallback for any object type they
	 * don't recognise.
	 */
	private Double internalEmptyValue(int emptyMask) {
		if ((emptyMask & 0x1000000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((emptyMask & 0x2000000) != 0) {
			return new Double(m_isEmptyValue1 ? 1D : 0D);
		} else if ((emptyMask & 0x4000000) != 0) {
			throw new FunctionException(m_emptyErr);
		} else if ((emptyMask & 0x8000000) != 0) {
			return new Double(m_emptyUserDefinedValue);
		}

		throw new IllegalArgumentException();
	}

	// values of a reference argument
	private double[] rangeValues(CVRange range) throws SkipException, FunctionException {
		// A skip here is thrown before convertRef is reached, so the caller drops the whole
		// reference, not single cells. The configured value gives a one-element array.
		double[] result;

		if ((m_externalMask & 0x10000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x40000) != 0) {
			throw new FunctionException(m_refErr);
		} else if ((m_externalMask & 0x20000) != 0) {
			result = convertRef(range);
		} else if ((m_externalMask & 0x80000) != 0) {
			result = new double[] { m_refUserDefinedValue };
		} else {
			throw new IllegalArgumentException();
		}

		return result;
	}

	// values of all ranges of a region, flattened
	private double[] regionValues(CVRegion region) throws SkipException, FunctionException {
		// The ranges are joined in index order, for example [1,2] then [3] gives [1,2,3]. A skip
		// or error from any range ends the loop, and getDoubleValues then drops the whole region
		// or fails.
		double[] result = new double[] {};

		for (int i = 0; i < region.c(); i++) {
			double[] t = rangeValues(region.b(i));

			result = addDblArray(result, t);
		}

		return result;
	}

	// values of an array argument, flattened
	private double[] arrayValues(Object[][] array) throws SkipException, FunctionException {
		double[] result;

		// Mirrors rangeValues for literal arrays, using bits 0x100000 to 0x800000 and m_arrayErr.
		if ((m_externalMask & 0x100000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x400000) != 0) {
			throw new FunctionException(m_arrayErr);
		} else if ((m_externalMask & 0x200000) != 0) {
			result = convertObjectArray(array);
		} else if ((m_externalMask & 0x800000) != 0){
			result = new double[] { m_arrayUserDefinedValue };
		} else {
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Passes the region through only in region calculation mode; otherwise it raises the reference
	 * error, as getDoubleValues does for regions.
	 */
	CVRegion checkRegion(CVRegion region) throws FunctionException {
		if(m_isRegionCalc ) {
			return region;
		}
		throw new FunctionException(m_refErr);
	}

	/**
	 * Gives the same answers as internalMissingValue called with m_externalMask, except that it
	 * has no mask parameter.
	 */
	Double externalMissingValue() throws SkipException, FunctionException {
		if ((m_externalMask & 0x10000000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x20000000) != 0) {
			return new Double(m_isMissArgValue1 ? 1D : 0D);
		} else if ((m_externalMask & 0x40000000) != 0) {
			throw new FunctionException(m_missArgErr);
		} else if ((m_externalMask & 0x80000000) != 0) {
			return new Double(m_missArgUserDefinedValue);
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Matches internalErrorValue applied to m_externalMask.
	 */
	Double externalErrorValue(IErr err) throws SkipException, FunctionException {
		if ((m_externalMask & 0x1000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x2000) != 0) {
			return new Double(m_isErrorValue1 ? 1D : 0D);
		} else if ((m_externalMask & 0x4000) != 0) {
			throw new FunctionException(err.getValue());
		} else if ((m_externalMask & 0x8000) != 0) {
			return new Double(m_errorUserDefindValue);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Keeps the same order as internalLogicalValue, so the error bit 0x400 beats the convert bit
	 * 0x200.
	 */
	Double externalLogicalValue(Boolean logical) throws SkipException, FunctionException {
		if ((m_externalMask & 0x100) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x400) != 0) {
			throw new FunctionException(m_logicalErr);
		} else if ((m_externalMask & 0x200) != 0) {
			return new Double(logical.booleanValue() ? 1D : 0D);
		} else if ((m_externalMask & 0x800) != 0) {
			return new Double(m_logicalUserDefinedValue);
		}

		throw new IllegalArgumentException();
	}

	// general method for the internal conversion
	Double internalValue(Object obj) {
		// Dispatches on runtime type using m_internalMask. null and any other type go to the
		// empty-value rule.
		if (obj instanceof Number) {
			return internalNumberValue(m_internalMask, (Number)obj);
		} else if (obj instanceof String) {
			return internalStringValue(m_internalMask, (String)obj, false);
		} else if (obj instanceof IErr) {
			return internalErrorValue(m_internalMask, (IErr)obj);
		} else if (obj instanceof Boolean) {
			return internalLogicalValue(m_internalMask, (Boolean)obj);
		}

		return internalEmptyValue(m_internalMask);
	}

	// general method for the external conversion
	Double externalValue(Object obj) {
		// Same dispatch as internalValue but against m_externalMask. Strings still go through
		// internalStringValue with isCellRange false, so m_isExternalStrError controls unparseable
		// text.
		if (obj instanceof Number) {
			return internalNumberValue(m_externalMask, (Number)obj);
		} else if (obj instanceof String) {
			return internalStringValue(m_externalMask, (String)obj, false);
		} else if (obj instanceof IErr) {
			return internalErrorValue(m_externalMask, (IErr)obj);
		} else if (obj instanceof Boolean) {
			return internalLogicalValue(m_externalMask, (Boolean)obj);
		}

		return internalEmptyValue(m_externalMask);
	}

	/**
	 * Unlike internalStringValue, only m_isExternalStrError is consulted when both parsers reject
	 * the text.
	 */
	Double externalStringValue(String textString) throws SkipException,
													  FunctionException {
		double result = 0;

		if ((m_externalMask & 2) != 0) {
			try {
				// check percentage
				FloatSpreadsheetHandler ertParser = m_book.M();
				boolean isPercentage = false;

				ertParser.a(m_book.A(), textString.toCharArray());

				result = ertParser.a();
				short type = ertParser.b();
				isPercentage = (type == 9 || type == 10);
				if (isPercentage) {
					result *= 0.01;
				}

			} catch (Exception ex) {

				try {
					result = m_book.L().a(textString, m_book.p().a());
				} catch (NumberFormatException e) {
					if (m_isExternalStrError) {
						throw new FunctionException(m_stringErr);
					} else if (m_isStrValue1) {
						result = 1;
					} else {
						result = 0;
					}
				}
			}

		} else if ((m_externalMask & 1) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 4) != 0) {
			throw new FunctionException(m_stringErr);
		} else if ((m_externalMask & 8) != 0) {
			result = m_stringUserDefinedValue;
		} else {
			throw new IllegalArgumentException();
		}

		return new Double(result);
	}

	/**
	 * Returns the unchanged range on the convert bit, or a Double holding the configured value, so
	 * callers must check the result's type.
	 */
	Object externalRangeValue(CVRange range) throws SkipException, FunctionException {
		Object result = range;

		if ((m_externalMask & 0x10000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x40000) != 0) {
			throw new FunctionException(m_refErr);
		} else if ((m_externalMask & 0x20000) != 0) {
			// the range itself is returned
		} else if ((m_externalMask & 0x80000) != 0) {
			result = new Double(m_refUserDefinedValue);
		} else {
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Array counterpart of externalRangeValue; the convert bit 0x200000 returns the same array
	 * object.
	 */
	Object externalArrayValue(Object[][] range) throws SkipException, FunctionException {
		Object result = range;

		if ((m_externalMask & 0x100000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x400000) != 0) {
			throw new FunctionException(m_arrayErr);
		} else if ((m_externalMask & 0x200000) != 0) {
			// the array itself is returned
		} else if ((m_externalMask & 0x800000) != 0) {
			result = new Double(m_arrayUserDefinedValue);
		} else {
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Allocates a new array every call, so joining n pieces one by one copies values O(n²) times
	 * in total. Either input may be empty.
	 */
	protected double[] addDblArray(double[] prev, double[] next) {
		double[] applied = new double[prev.length + next.length];
		System.arraycopy(prev, 0, applied, 0, prev.length);
		System.arraycopy(next, 0, applied, prev.length, next.length);
		return applied;
	}

	/**
	 * Converts one value by the internal rules; a skip rule surfaces as a SkipException to the
	 * caller.
	 */
	@Override
	public double convert(Object obj) {
		return internalValue(obj).doubleValue();
	}

	@Override
	public double convert(Object obj, boolean internal) {
		// The flag picks which mask governs the conversion.
		return internal ? internalValue(obj).doubleValue() : externalValue(obj)
				.doubleValue();
	}

	/**
	 * Reads row by row, left to right, so {{1,2},{3,4}} gives [1,2,3,4] when nothing is skipped.
	 * Skipped elements leave no slot, which is why a list is filled before the array.
	 */
	protected double[] convertObjectArray(Object[][] array) {
		List l = new LinkedList();
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				try {
					if (array[i][j] instanceof Number) {
						l.add(internalNumberValue(m_internalMask, (Number)array[i][j]));
					} else if (array[i][j] instanceof String) {
						l.add(internalStringValue(m_internalMask, (String)array[i][j], false));
					} else if (array[i][j] instanceof IErr) {
						l.add(internalErrorValue(m_internalMask, (IErr)array[i][j]));
					} else if (array[i][j] instanceof Boolean) {
						l.add(internalLogicalValue(m_internalMask, (Boolean)array[i][j]));
					} else {
						l.add(internalEmptyValue(m_internalMask));
					}
				} catch (SkipException se) {
					// do nothing and skip this argument.
				}
			}
		}

		double[] values = new double[l.size()];
		int pos = 0;

		for (Iterator it = l.iterator(); it.hasNext(); pos++) {
			values[pos] = ((Number)it.next()).doubleValue();
		}
		return values;
	}

	/**
	 * For a 3D reference, the first branch reads the one sheet directly with isInternal true.
	 * Otherwise the XTI entry resolves to a supporting book and a first to last sheet span, and
	 * each sheet is read and appended in order. A plain range reads only the sheet m_sheetNum from
	 * the book returned for index m_book.G().b().
	 */
	protected double[] convertRef(CVRange ref) throws FunctionException {
		CVSupBook supBook;
		int first, last; // target sheet range

		if (ref instanceof CVRange3D) {
			short sheetIndex = ((CVRange3D)ref).t();

			// This single-sheet shortcut is taken only when m_book.F().d holds for the index and
			// multi-sheet calculation is off.
			if (m_book.F().d(sheetIndex) && !m_isMultiSheetCalc ) {
				Sheet sheet = CVFormulaOperation.getSheet(m_book, sheetIndex, ref);
				return cellRangeValues(sheet, ref, true);
			}

			CVXTI xti = m_book.F().a(sheetIndex);
			supBook = m_book.G().a(xti.b());
			first = m_book.a(sheetIndex);
			last = m_book.b(sheetIndex);
		} else {
			supBook = m_book.G().a(m_book.G().b());
			first = last = m_sheetNum;
		}

		double[] result = new double[] { };
		// For a span of one sheet, isInternal is true. For a span such as first 2 and last 4 it is
		// false for all three sheets, so their text cells are dropped.
		boolean force1D = (last - first == 0);

		for (int sheetIndex = first; sheetIndex <= last; ++sheetIndex) {
			Sheet extSheet = supBook.a(sheetIndex, m_book);
			result = addDblArray(result, cellRangeValues(extSheet, ref, force1D));
		}

		return result;
	}

	/**
	 * Range, region and array values are gathered in argument order into literals, and scalar
	 * values into l. The result puts all of literals before all scalars, so arguments (5, A1:A2)
	 * give the A1:A2 values first and then 5.
	 */
	public double[] getDoubleValues() throws FunctionException {
		double[] literals = new double[0];
		List l = new LinkedList();

		for (int i = 0; i < argValues.length; i++) {
			try {
				Object value = argValues[i];

				// The unwrapped source is what gets classified, so a DerefArray is converted like
				// a direct argument of the source's type.
				if (value instanceof DerefArray)
				{
					value = ((DerefArray)value).getSource();
				}
				if (value instanceof Boolean) {
					l.add(internalLogicalValue(m_externalMask, (Boolean)value));
				} else if (value instanceof String) {
					l.add(internalStringValue(m_externalMask, (String)value, false));
				} else if( value instanceof Number) {
					l.add(internalNumberValue(m_externalMask, (Number)value));
				} else if (value instanceof IErr) {
					l.add(internalErrorValue(m_externalMask, (IErr)value));
				} else if (value instanceof MissArg) {
					l.add(internalMissingValue(m_externalMask));
				} else if (value instanceof Object[][]) {
					literals = addDblArray(literals, arrayValues((Object[][]
																  )value));
				} else if (value instanceof CVRegion) {
					// A region argument is converted only in region calculation mode; otherwise
					// the reference error ends the whole call, since only SkipException is caught
					// below.
					if ( m_isRegionCalc )
						literals = addDblArray(literals, regionValues((CVRegion)value));
					else
						throw new FunctionException(m_refErr);
				} else if (value instanceof CVRange) {
					literals = addDblArray(literals, rangeValues((CVRange)value));
				}
			} catch (SkipException e) {
				// do nothing and skip this argument
			}
		}

		double[] l2 = new double[l.size()];
		int i = 0;

		for (Iterator it = l.iterator(); it.hasNext();) {
			l2[i++] = ((Number)it.next()).doubleValue();
		}

		return (literals != null) ? addDblArray(literals, l2) : l2;
	}

	/**
	 * Filled by the init overloads; the array-taking overloads store the caller's array as is,
	 * without a copy.
	 */
	private Object[] argValues;

	/**
	 * Sets properties through the three-int init with figs and funcType both 0, then wraps the
	 * single argument in a one-element array.
	 */
	public void init(int properties, Object arg) {
		this.init(properties, 0, 0);
		this.argValues = new Object[] { arg };
	}

	/**
	 * Wraps the single argument and forwards to the array overload.
	 */
	public void init(int properties, Object arg, int figs, int funcType) {
		this.init(properties, new Object[] { arg }, figs, funcType);
	}

	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public void init(int properties, Object[] args) {
		this.init(properties, 0, 0);
		this.argValues = args;
	}

	@SuppressFBWarnings("EI_EXPOSE_REP2")
	public void init(int properties, Object[] args, int figs, int funcType) {
		// The three-int init runs first, and only then is the argument array stored.
		this.init(properties, figs, funcType);
		this.argValues = args;
	}

	/**
	 * Forwards m_sheetNum as the properties value.
	 */
	public void init(Object arg, int figs, int funcType) {
		this.init(m_sheetNum, new Object[] { arg }, figs, funcType);
	}

	@Override
	protected void initDefaultProperties() {
		// Both string error flags are cleared after the inherited defaults, so unparseable text
		// becomes 1 or 0 unless a later setting turns these flags on.
		super.initDefaultProperties();
		m_isExternalStrError = false;
		m_isInternalStrError = false;
	}
}
