package com.tf.spreadsheet.doc.util;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.ADocument;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DefinedNameList;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.NumFormat;
import com.tf.spreadsheet.doc.format.RoundedDouble;
import com.tf.spreadsheet.doc.formula.AFormulaInfoExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A class to support utility functions.
 */
public class DocUtils {
	
	/**
	 * Removes noises such as 10.2499999998 and 0.560000001.
	 * Also numbers such as 0.00029999999999999997 and 1.8400000000000003 will be 
	 * rounded. So when retrieving a String representation of generated double from
	 * it may cause some precision losses.
	 */
	public static double trimFloatNoise(double value) {
		// integers don't need processing
		if ((long) value == value) {
			return value;
		}
		// String.valueOf gives the shortest decimal form that reads back as this double. A run of
		// six 9s or six 0s in that text is treated as binary noise.
		String str = String.valueOf(value);
		// In the exponent form of a small number the indexes are not decimal counts: left as it is.
		if (str.indexOf(".") > -1 && str.indexOf("E-") == -1) {
			// pos is a string index that counts the integer digits and the point. It is used
			// directly as the decimal count, which is never fewer than the fraction digits before
			// the run. For example, 10.2499999998 has its run at index 5 and rounds to 10.25.
			int pos = str.indexOf("999999", str.indexOf("."));
			int last = str.length() - 1;
			if (pos > -1) {
				// The run of 9s ends the string, so it always rounds.
				if (pos + 6 - 1 == last) {
					value = roundToDecimals(value, pos);
				} else if (pos + 6 <= str.length() - 1) {
					char digit = str.charAt(pos + 6);
					// A non-digit after the run, such as the 'E' of an exponent form, makes
					// parseInt throw. The value is then returned unchanged.
					try {
						int d = Integer.parseInt(digit + "");
						// A following 8 or 9 always rounds. A 7 rounds only when it ends the
						// string or the next digit is 6 or more. A digit below 7 leaves the value
						// as it is.
						if (d >= 7) {
							if (d <= 7) {
								if (pos + 6 + 1 <= last) {
									char digit2 = str.charAt(pos + 6 + 1);
									if (Integer.parseInt(digit2 + "") >= 6) {
										value = roundToDecimals(value, pos);
									}
								} else {
									value = roundToDecimals(value, pos);
								}
							} else {
								value = roundToDecimals(value, pos);
							}
						}

					} catch (Exception e) {
						// Ignore
						;
					}
				}
			} else {
				// A run of zeros at the very end is left alone. A following 0 or 1 rounds. A
				// following 2 rounds only when it is the last character. For example, 0.560000001
				// has its run at index 4, followed by a final 1, and becomes 0.56.
				pos = str.indexOf("000000");
				if (pos > -1) {
					if (pos + 6 <= last) {
						char digit = str.charAt(pos + 6);
						try {
							int d = Integer.parseInt(digit + "");
							if (d <= 2) {
								if (d < 2) {
									value = roundToDecimals(value, pos);
								} else {
									if (pos + 6 == last) {
										value = roundToDecimals(value, pos);
									}
								}
							}

						} catch (Exception e) {
							// Ignore
							;
						}
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * Rounds the given value to the given number of decimals.
	 */
	public static double roundToDecimals(double value, int decimals) {
		// no need to round for integers
		long integer = (long) value;
		// Values with no fractional part are returned unchanged. Large whole numbers are therefore
		// never scaled.
		if (integer == value) {
			return value;
		}
		
		// Only the fraction is multiplied by 10^decimals, which keeps the integer part out of the
		// product. The fraction has the same sign as value. For example, 3.14159 with 2 decimals
		// gives 14.159, rounded to 14, so the result is 3.14.
		double fraction = value - new Long(integer).doubleValue();
		double roundFraction = Math.round(fraction * Math.pow(10, decimals));
		roundFraction = roundFraction / Math.pow(10, decimals);
		
		return integer + roundFraction;
	}
	
	/**
	 * Rounds the given value according to cell's format. 
	 * @param wb passed ADocument object for accessing format classes.
	 * @param value the value to round.
	 * @param fmtInd format index of the cell.
	 */
	public static final double roundByCellFormat(ADocument wb, double value, short fmtInd) {
		try {
			CellFormat cellFmt = wb.getCellFormats().get(fmtInd);
			int roundDigits = wb.getFormatManager().getRoundDigits(cellFmt.getFormatIndex());
			// A result of 0 or more is a decimal count. -2 means rounding by the format pattern
			// through the number formatter. Any other negative value leaves the value unrounded.
			if (roundDigits > -1) {
				value = roundToDecimals(value, roundDigits);
			} else if (roundDigits == -2) {
				NumFormat nf = wb.getFormatManager().getNumFormat(cellFmt.getFormatIndex());
				value = wb.getNumberFormatter().round(nf.getPattern(), value);
			}
		} catch (Exception e) {
			// Any failure, such as an index outside the format list or a failed cast, is logged.
			// The value passed in is then returned unchanged.
			CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
		}
		return value;
	}

	/**
	 * calculate the space between two points
	 * 
	 * @param w
	 *            the length to cover the space
	 * @param origin
	 *            the start point of the space
	 * @param intercept
	 *            the end point of the space
	 */
	public static float distanceFloat(float w, int origin, int intercept) {
		// The result is negative when origin plus w runs past intercept. For example, w 5, origin
		// 10 and intercept 20 give 5.
		return intercept - (origin + w);
	}

	/**
	 * calculate the space between two points
	 * 
	 * @param w
	 *            the length to cover the space
	 * @param origin
	 *            the start point of the space
	 * @param intercept
	 *            the end point of the space
	 */
	public static int distanceInt(int origin, int w, int intercept) {
		// This overload takes origin before w, unlike distanceFloat.
		return intercept - (origin + w);
	}
	
	/**
	 * Returns the workbook index of a sheet.
	 */
	public static final int mapIndex(ADocument workbook, int i) {
		// It's sheet of deleted workbook.
		if (i < 0) {
			// A negative index returns -1 without touching the workbook.
			return -1;
		}
		
        return workbook.getSheetIndexMap().toWorkbookIndex(i);
    }

	/**
	 * Returns the workbook index of a sheet.
	 */
    public static final int getSheetIndex(Sheet sheet) {
        if (sheet == null) {
            return -1;
        }
        else {
            return sheet.getWorkbook().getSheetIndexMap().toWorkbookIndex(sheet.indexInWorkbook());
        }
    }
    
    /**
     * Returns the country code of the locale, or -1 if the locale is not known.
     */
    public static final int getLcid(Locale locale) {
    	// The result is -1 for null or any locale string not listed. Only exact language_country
    	// strings match, so "en" alone gives -1. getLocale holds the same pairs in reverse, so
    	// keep both tables in step.
    	int lcid = -1;
    	if (locale != null) {
    		String localeString = locale.toString();
    		if (localeString.equals("ko_KR")) {
    			lcid = 82;
    		} else if (localeString.equals("en_US")) {
    			lcid = 1;
    		} else if (localeString.equals("en_GB")) {
    			lcid = 44;
    		} else if (localeString.equals("en_AU")) {
    			lcid = 61;
    		} else if (localeString.equals("fr_FR")) {
    			lcid = 33;
    		} else if (localeString.equals("it_IT")) {
    			lcid = 39;
    		} else if (localeString.equals("de_DE")) {
    			lcid = 49;
    		} else if (localeString.equals("es_ES")) {
    			lcid = 34;
    		} else if (localeString.equals("es_MX")) {
    			lcid = 52;
    		} else if (localeString.equals("pt_BR")) {
    			lcid = 55;
    		} else if (localeString.equals("ja_JP")) {
    			lcid = 81;
    		} else if (localeString.equals("zh_CN")) {
    			lcid = 86;
    		} else if (localeString.equals("zh_TW")) {
    			lcid = 886;
    		} else if (localeString.equals("is_IS")) {
    			lcid = 354;
			}
    	}
    	return lcid;
    }
	
	/**
     * Returns a parent directory path of the given path.
     * 
     * @param filePath a file path
     * @return a parent directory path of the file path
     */
	public static final String getParentPath(String filePath) {
		// Both separators are found, but the text is returned in its own form with the trailing
		// separator kept. A path without any separator gives "".
		return filePath.substring(0, filePath.replace('\\', '/').lastIndexOf("/") + 1);
	}
	
	/**
	 * Escape the given token in the given input string.
	 */
	private static String escapeToken(String input, String token) {
		
		int i = 0;
		// The token is taken as one character, because right starts at i + 1.
		while ((i = input.indexOf(token, i)) != -1) {
			String left = input.substring(0, i);
			String escapedToken = "\\" + token;
			String right = input.substring(i + 1);
			
			input = left + escapedToken + right;
			i += 2; // skip the escape character and the token
		}
		
		return input;
	}
	
	/**
	 * Joins given string(s) into one string separated by
     * spaces.
     */
    public static String joinWithSpaces(String[] names) {

        String result = "";

        // A null array, or a single null or empty element, gives "". Otherwise every element,
        // including the last, is followed by a space.
        if (names != null && (names.length != 1 || (names[0] != null && !names[0].equals("")))) {
            for (int i = 0; i < names.length; i++) {
                result += names[i] + " ";
            }
        }

        return result;
    }

    /**
     * Collects a list of the names of defined names in the given workbook.
     * @param workbook the workbook.
     * @return a list of the defined name.
     */
    public static List collectDefinedNames(ADocument workbook) {
    	
    	// A null workbook gives null, not an empty list.
    	if (workbook == null)
    		return null;

    	DefinedNameList dns = workbook.getDefinedNames();
        List dn = new ArrayList(dns.size());
        
        for (int i = 0; i < dns.size(); ++i) {
            DefinedName definedName = dns.get(i);
            byte[] data = definedName.getFormula();
            
            if (data == null || definedName.isBuiltIn() || definedName.isHidden()) {
                // defined name is not editable
                continue;
            }
            
            // not list defined names relative to other workbook
            boolean extBookRef = AFormulaInfoExtractor.isExternBookRef(workbook, data);
            
			CVRegion region = definedName.getRegion();
			// A sheet reference with 0xff in its high byte, such as 0xff05, is excluded.
			boolean include = !(region == null || (region.getSheetRef(workbook) & 0xff00) == 0xff00);
            
			// if the contents is point to deleted ref, we don't need to include it on the list.
            if (extBookRef || region == null || !include) {
                continue;
            }
            
            String name = definedName.getName();
            // Each name appears once. Sheet-level names are kept only when they belong to the
            // active sheet.
            if (dn.indexOf(name) == -1 && (definedName.isGlobal() || definedName.getSheetIndex() == workbook.getActiveSheetIndex())) {
                dn.add(name);
            }
        }
        // This is a natural-order sort of the collected name strings.
        Collections.sort(dn);
		return dn;
    }
    
    /**
     * Tests whether the recgcode is special or not.
     * @return true if rc is special, otherwise false.
     */
    public static boolean isSpecialCode(int rc) {
    	
    	boolean specialCode = false;
    	
    	switch (rc) {
    	case 0x11:
    	case 0x19:
    	case 0x21:
    		
    		specialCode = true;
    	}
    	return specialCode;
    }
    
    /**
     * Tests whether the given string matches the given pattern, in which '*' and '?' are wildcards.
     * @param strToFind string to match pattern.
     * @param pattern the pattern.
     * @param exact true to compare exactly when the pattern has no wildcard, otherwise a prefix is matched.
     */
    public static boolean matchesPattern(String strToFind, String pattern, boolean exact) {
    	boolean matchResult = false;
    	
    	// A null or empty pattern never matches, not even an empty string.
    	if (pattern == null || pattern.length() == 0) {
    		return matchResult;
    	}
    	
    	// Each '*' becomes ".*" and each '?' becomes ".?", so "a*b?" turns into "a.*b.?". Growth
    	// in length is what signals that the pattern had a wildcard.
    	String result =DocUtils.escapeDot(pattern, "*");
    	if (result.length() > pattern.length()){
    		matchResult = true;
    	}
    	String escaped = DocUtils.escapeDot(result, "?");
    	if (escaped.length() > result.length()){
    		matchResult = true;
    	}
    	result = escaped;
    	
    	// Without wildcards the pattern is compared as plain text, using equals or startsWith.
    	if (!matchResult) {
    		if (exact) {
    			matchResult = strToFind.equals(result);
    		}
    		else {
    			matchResult = strToFind.startsWith(result);
    		}
    	}
    	else {
    		// Brackets and '|' are escaped before String.matches, which must match the whole
    		// string.
    		// Other regex operators are escaped before the wildcards are converted.
    		result = DocUtils.escapeToken(pattern, "\\");
    		result = DocUtils.escapeToken(result, ".");
    		result = DocUtils.escapeToken(result, "+");
    		result = DocUtils.escapeToken(result, "^");
    		result = DocUtils.escapeToken(result, "$");
    		result = DocUtils.escapeDot(result, "*");
    		result = DocUtils.escapeDot(result, "?");
    		result = DocUtils.escapeToken(result, "(");
    		result = DocUtils.escapeToken(result, ")");
    		result = DocUtils.escapeToken(result, "[");
    		result = DocUtils.escapeToken(result, "]");
    		result = DocUtils.escapeToken(result, "{");
    		result = DocUtils.escapeToken(result, "}");
    		result = DocUtils.escapeToken(result, "|");
    		matchResult = strToFind.matches(result);
    	}
    	
    	return matchResult;
    }
    
    /**
     * Returns the value rounded by a significant calculation.
     * The value might have noise such as 1.000001E-09 or 0.0299999999999998
     * in spite of no need to have. So this method removes those noise.
     */
    public static double roundSignificant(double value) {
    	String number = Double.toString(value).toLowerCase();
    	
    	int point = number.indexOf('.');
    	int expIndex = number.indexOf('e');
    
    	boolean smallNumber = Math.abs(value) < 1;
    	boolean integerValue = value % 1. == 0;
    	
    	// The limit is 15 significant digits. A minus sign shifts the point index by one, so one
    	// digit is added for it.
    	int significant = 15;
    	if (value < 0) {
    		significant += 1; // For minus sign
    	}
 
    	// ex. 0.02999999999999988, 4020.9999999999995, 1.999999, 1.999, -0.0199999999999999999
    	if (point > -1 && expIndex == -1 && !integerValue) {
    		// Values below 1 in magnitude keep 15 decimals. For example, 0.02999999999999988
    		// becomes 0.03.
    		if (smallNumber) {
    			value = DocUtils.roundToDecimals(value, significant);
    		} else {
    			// The point index is the number of integer characters. For example,
    			// 4020.9999999999995 has its point at 4 and keeps 11 decimals, which gives 4021.0.
    			int decimal = significant - point;
    			value = DocUtils.roundToDecimals(value, decimal);
    		}
    	} else if (point > -1 && expIndex > -1) {
    		int decimal = 0;
    		if (smallNumber) {
    			decimal = significant;
    		} else {
    			decimal = significant - point;
    		}
    		
    		// In exponent form only the mantissa is rounded, and the original exponent text is
    		// then reattached.
    		double mantis = Double.parseDouble(number.substring(0, expIndex));
    		double roundeNumber = DocUtils.roundToDecimals(mantis, decimal);
    		value = Double.parseDouble(Double.toString(roundeNumber) + number.substring(expIndex));
    	}
    	return value;
    }
    
	/**
     * Returns the file name from the given path.
     * 
     * @param filePath the path from which file name returned.
     * @return the file name from the given file path.
     */
    public static String getFileName(String filePath) {
    	
    	// The check looks for a dot anywhere in the path. A path with no dot at all comes back
    	// whole, directories included.
    	if (filePath == null || filePath.lastIndexOf('.') == -1) {
    		
    		return filePath;
    	}
    	
    	filePath = filePath.replace('\\', '/');	// Escape special character(\)
    	int i = filePath.lastIndexOf('/');
		return filePath.substring(i+1);
    }
    
    /**
	 * Escape the given token in the given input string.
	 */
	private static String escapeDot(String input, String token) {
		
		int i = 0;
		while ((i = input.indexOf(token, i)) != -1) {
			String left = input.substring(0, i);
			String escapedToken = "." + token;
			String right = input.substring(i + 1);
			
			input = left + escapedToken + right;
			i += 2;
		}
		
		return input;
	}
	
	/**
	 * Returns the locale for the given country code, or null if the code is not known.
	 */
	public static final Locale getLocale(int lcid) {
		Locale locale = null;

		// Codes not listed give null.
		switch (lcid) {
		case 1:
			locale = new Locale("en", "US");
			break;
		case 44:
			locale = new Locale("en", "GB");
			break;
		case 61:
			locale = new Locale("en", "AU");
			break;
		case 33:
			locale = new Locale("fr", "FR");
			break;
		case 39:
			locale = new Locale("it", "IT");
			break;
		case 49:
			locale = new Locale("de", "DE");
			break;
		case 34:
			locale = new Locale("es", "ES");
			break;
		case 52:
			locale = new Locale("es", "MX");
			break;
		case 55:
			locale = new Locale("pt", "BR");
			break;
		case 81:
			locale = new Locale("ja", "JP");
			break;
		case 82:
			locale = new Locale("ko", "KR");
			break;
		case 86:
			locale = new Locale("zh", "CN");
			break;
		case 886:
			locale = new Locale("zh", "TW");
			break;
		case 354:
			locale = new Locale("is", "IS");
			break;
		}

		 return locale;
	}

	/**
	 * Rounds the given value to 16 significant digits.
	 */
	public static double roundTo16Digits(double origin) {
		return new RoundedDouble(origin, 16).doubleValue();
	}
	
	/**
	 * Returns true if the string is empty or contains only
	 * space, enter and tab.
	 */
	public static boolean isBlank(String s) {
		if (s == null || s.length() == 0) {
			return true;
		}
		
		for (int i = 0; i < s.length(); ++i) {
			final char c = s.charAt(i);
			// U+00A0 also counts as blank. Carriage return and other whitespace do not. A null
			// string counts as blank.
			if (c != ' ' && c != '\n' && c != '\t') {
				if (c != '\u00A0') {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Removes leading and trailing NO-BREAK SPACE characters and then trims the string.
	 */
	public static final String trimNbsp(String s) {
		int start = 0;
		int len = s.length();
		while (start < len && s.charAt(start) == '\u00A0') {
			start++;
	    }
		while (start < len && s.charAt(len - 1) == '\u00A0') {
			len--;
	    }
		
		s = (start > 0 || len < s.length()) ? s.substring(start, len) : s;
		s = s.trim();
		return s;
	}
	
	/**
	 * Checks if the given string contains any characters are given below.
	 * 32 to 47 ascii international including blank
	 * 58 to 64 ascii international
	 * 92 to 94 ascii international
	 * 123 to 126 ascii international
	 * If the string contains such characters then the method will return true.
	 * @param text input text
	 * @return true or false accoring to the character.
	 */
	public static boolean containsSpecialChar(String text) {
		boolean isSpecial = false;
		// blank (32) is special character
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Digits, letters, and the codes 91, 95 and 96 do not count as special. Neither do
			// control characters or non-ASCII characters. An empty string gives false.
			if ((c >= 32 && c <= 47) || (c >= 58 && c <= 64) || (c >= 92 && c <= 94) || (c >= 123 && c <= 126)) {
				isSpecial = true;
				break;
			}
		}
		return isSpecial;
	}
	
	/**
	 * Returns true if the first character of the name is a digit or
	 * the name contains a special character.
	 * @param name the name to be evaluated
	 * @return true or false
	 */
	public static boolean isSpecialName(String name) {
		// The name must have at least one character. Character.isDigit also accepts non-ASCII
		// digits.
		if (Character.isDigit(name.charAt(0))) {
			return true;
		}
		
		return containsSpecialChar(name);
	}
	
	/**
	 * Returns a directory path of the given path.
	 * 
	 * @param filePath a file path
	 * @return a directory path of the file path which is not ended with '\'
	 */
	public static String getDirectory(String filePath) {
		if (filePath == null) {
			return filePath;
		}
		
		// The result uses backslashes. The last segment is dropped only when the path ends with a
		// separator or the last dot follows the last separator. For example, "a/b/c.txt" gives
		// "a\b", while "a/b" comes back as "a\b".
		filePath = filePath.replace('/', '\\');
		int lastIndex = filePath.lastIndexOf('\\');
		int dotIndex = filePath.lastIndexOf('.');
		
		if (lastIndex > -1 && (lastIndex == filePath.length() -1 || dotIndex > lastIndex)) {
			return filePath.substring(0, lastIndex);
		}
		return filePath;
	}
	
	/**
	 * Returns a parent directory path of the given path.
	 * 
	 * @param filePath a file path
	 * @return a parent directory path of the file path which is not ended with '/'
	 */
	public static String getParentDir(String filePath) {
		if (filePath == null) {
			return filePath;
		}
		
		// This mirrors getDirectory but works in '/' form.
		filePath = filePath.replace('\\', '/');
		int lastIndex = filePath.lastIndexOf('/');
		int dotIndex = filePath.lastIndexOf('.');
		
		if (lastIndex > -1 && (lastIndex == filePath.length() -1 || dotIndex > lastIndex)) {
			return filePath.substring(0, lastIndex);
		}
		return filePath;
	}
	
	/**
     * Returns the base name from the given path.
     * 
     * @param filePath the path from which file name returned.
     * @return the file name from the given file path.
     */
    public static String getBaseName(String filePath) {
    	
    	if (filePath == null || filePath.lastIndexOf('.') == -1) {
    		
    		return filePath;
    	}
    	
    	filePath = filePath.replace('\\', '/');	// Escape special character(\)
    	int i = filePath.lastIndexOf('/');
		return filePath.substring(i+1);
    }
    
	public static final String getDrive(String fileName) {
		
		// The separator is read from the system property and replaced by '/' for web paths.
		String fileSep = System.getProperty("file.separator", "\\");
		
		// '/' is used as separator for web paths
		fileSep = com.tf.spreadsheet.filter.PathUtils.isWebPath(fileName) ? "/" : fileSep;
		String colonWithfileSep = ":" + fileSep;
		
		String drive = null;
		int colonIndex = fileName.indexOf(colonWithfileSep);
		
		// Without colon plus separator, a colon at index 1 gives the two-character drive. With it,
		// everything up to the colon is returned, so "C:\dir" gives "C:".
		if (colonIndex == -1) {		// there is not any "?:/" form.
			colonIndex = fileName.indexOf(":");
			if (colonIndex == 1) {				// "?:" form
				drive = fileName.substring(0, 2);
			}
		} else {					// "?:/" form
			drive = fileName.substring(0, colonIndex + 1);
		}
		return drive;
	}

	public static final String getSimpleName(String fileName) {
		fileName = fileName.replace('\\', '/');
		// A name without any separator is returned whole.
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}
}
