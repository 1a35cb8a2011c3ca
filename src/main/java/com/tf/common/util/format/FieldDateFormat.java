package com.tf.common.util.format;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Pattern-based date format that reports the position of each formatted
 * field to a handler.
 * @exclude
 */
public class FieldDateFormat extends DateFormat {
	static private final long serialVersionUID = -1261568916085540168L;
	
	private static Hashtable formatCache = new Hashtable(3);
	private static Hashtable numberFormatCache = new Hashtable(3);

	private static final int  calendarFieldMap[] = {};
	private static final int fieldIdTable[] = {
/*  0 */	0,
/*  1 */	0,
/*  2 */	1,
/*  3 */	1,
/*  4 */	1,
/*  5 */   2,
/*  6 */   3,
/*  7 */   3,
/*  8 */   4,
/*  9 */   5,
/* 10 */   6,
/* 11 */   7,
/* 12 */   7,
/* 13 */   4,
/* 14 */   5,
/* 15 */   6,
/* 16 */   7,
/* 17 */   2,
/* 18 */   3,
/* 19 */   9,
/* 20 */   9,
/* 21 */   9,
/* 22 */   1,
/* 23 */   14,
/* 24 */   14,
/* 25 */   14,
/* 26 */   14,
/* 27 */   14,
/* 28 */   14,
/* 29 */   1,
/* 30 */   1
	};
	
	private static final FieldKind fieldKindTable[] = {
/*  0 */	FieldKind.ERA,
/*  1 */	FieldKind.ERA,
/*  2 */	FieldKind.YEAR,
/*  3 */	FieldKind.YEAR,
/*  4 */	FieldKind.YEAR,
/*  5 */   FieldKind.MONTH,
/*  6 */   FieldKind.DAY_OF_MONTH,
/*  7 */   FieldKind.DAY_OF_MONTH,
/*  8 */   FieldKind.HOUR,
/*  9 */   FieldKind.HOUR_OF_DAY,
/* 10 */   FieldKind.MINUTE,
/* 11 */   FieldKind.SECOND,
/* 12 */   FieldKind.SECOND,
/* 13 */   FieldKind.HOUR,
/* 14 */   FieldKind.HOUR_OF_DAY,
/* 15 */   FieldKind.MINUTE,
/* 16 */   FieldKind.SECOND,
/* 17 */   FieldKind.MONTH,
/* 18 */   FieldKind.DAY_OF_MONTH,
/* 19 */   FieldKind.DAY_OF_WEEK,
/* 20 */   FieldKind.DAY_OF_WEEK,
/* 21 */   FieldKind.DAY_OF_WEEK,
/* 22 */   FieldKind.YEAR,
/* 23 */   FieldKind.AM_PM,
/* 24 */   FieldKind.AM_PM,
/* 25 */   FieldKind.AM_PM,
/* 26 */   FieldKind.AM_PM,
/* 27 */   FieldKind.AM_PM,
/* 28 */   FieldKind.AM_PM,
/* 29 */   FieldKind.ERA,
/* 30 */   FieldKind.YEAR,
/* 31 */   FieldKind.YEAR,
	};
	
	private transient char[] compiledPattern;
	private transient char zeroDigit;
	
	private String pattern;
	private StyleWithProperties symbols;
	private Date  currentDate;
	private transient int currentYear;

	private boolean nullDate = false;
	
	private Locale[] locales = null;
	private int localeIndex = 0;
	private boolean koreanYearFlag = false;
	private boolean buddhistYearFlag = false;

	public FieldDateFormat( String pattern, Locale[] locales, int localeIndex) throws ChineseNumberFormatException {
		
		this.pattern = pattern;
		this.locales = locales;
		this.localeIndex = localeIndex;
		symbols = new StyleWithProperties( locales,  localeIndex, pattern );
		initialize(locales[localeIndex]);
	}
	
	/**
	 * Adds the Korean and Buddhist era offsets to the calendar year when
	 * those flags are set.
	 */
	private final int adjustYear(int year) {
		if( koreanYearFlag){
			year += 2333;
		}
		if( buddhistYearFlag){
			year += 543;
		}
		return year;
	}
	
	/**
	 * Formats the date by walking the compiled pattern.
	 * Tag 100 holds one literal char, tag 101 a run of literal chars.
	 */
	private StringBuffer formatPattern(Date aDate, StringBuffer buffer, FieldHandler handler)
	    throws ChineseNumberFormatException {
		
		// Set by an era or Buddhist year field for the year fields after it, in this call only.
		koreanYearFlag = false;
		buddhistYearFlag = false;
		if( aDate == null) {
			nullDate = true;
		}
		else {
			nullDate = false;
			calendar.setTime(aDate);	   	
		}
			    
	    for (int pos = 0; pos < compiledPattern.length;) {
	        int field = compiledPattern[pos] >>> 8;
	        int            tempNumber = 0;
	        
	        tempNumber = (int)compiledPattern[pos++] & 0xFF;
	        if (tempNumber == 255) {
	            tempNumber = compiledPattern[pos++] << 16;
	            tempNumber |= compiledPattern[pos++];
	        }
	        
	        switch(field)
	        {
	            case 100:
	                if( buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == tempNumber) {
	                    break;
	                }
	            	buffer.append((char) tempNumber);
	                break;

	            case 101:
	                buffer.append(compiledPattern, pos, tempNumber);
	                pos += tempNumber;
	                break;

	            default:
	            	formatField( field, tempNumber, handler, buffer);
	                break;
	        }
	    }
	    
	    return buffer;
	}
	
	/**
	 * Sets the current date to 80 years before now.
	 */
	private void resetToDefaultDate() {
	    calendar.setTime(new Date());
	    calendar.add(Calendar.YEAR, -80);
	        setCurrentDate(calendar.getTime());
	    
	}

	/*
	 * Appends value with nCount minimum digits and maxDigits maximum digits.
	 */
	private final void appendNumber(int value, int nCount, int maxDigits, StringBuffer buffer) {
		try {
			if( zeroDigit == 0)
				zeroDigit = ((DecimalFormat)numberFormat).getDecimalFormatSymbols().getZeroDigit();
			
			if( value >= 0) {
				
				if( value < 100 && nCount >= 1 && nCount <= 2) {
					
					if( value < 10) {
						if( nCount == 2) {
							buffer.append( zeroDigit);
						}
						buffer.append( (char)(zeroDigit + value));
					}
					else {
						buffer.append( (char)(zeroDigit + value/10));
						buffer.append( (char)(zeroDigit + value%10));
					}
					return;
				}
				else if( value >= 1000 && value < 10000) {
					if( nCount == 4) {
						buffer.append( (char)(zeroDigit + value/1000));
						value %= 1000;
						buffer.append( (char)(zeroDigit + value/100));
						value %= 100;
						buffer.append( (char)(zeroDigit + value/10));
						buffer.append( (char)(zeroDigit + value%10));
						return;
					}
					if( nCount == 2 && maxDigits == 2) {
						appendNumber( value%100, 2, 2, buffer);
						return;
					}
				}				
			}
		} catch ( Exception e) {}
		
		numberFormat.setMinimumIntegerDigits(nCount);
		numberFormat.setMaximumIntegerDigits( maxDigits);
		numberFormat.format( value, buffer, FormatFlag.DEFAULT);				
	}
	
	/* Formats one pattern field and reports its position to the handler. */
	private void formatField(int field, int nCount, FieldHandler handler, StringBuffer buffer) throws ChineseNumberFormatException {
		int calendarField;
        String          aString=null;
        int         number=0;
        int textBegin = buffer.length();
        
	    calendarField = calendarFieldMap[field];
	    if( !nullDate) {
	    	number = calendar.get(calendarField);
	    }
	    
	    switch(field)
	    {
		    case 0:
				if( !locales[1].equals( Locale.JAPAN) && !locales[1].equals( Locale.CHINA) )
				{
			    	if( nCount == 1 )
			    	{
			    		aString = symbols.getShortEraNames()[0];
			    	}
			    	else if( nCount == 2 )
			    	{
			    		aString = symbols.getEraNames()[0];
			    		if( locales[1].equals( Locale.KOREA)) {
			    			koreanYearFlag = true;
			    			
			    			
			    		}
			    	}
				}
				else
				{
			    	if( nCount == 1 )
			    	{
			    		aString = symbols.getShortEraNames()[findEraIndex(calendar.getTime())];
			    	}
			    	else if( nCount == 2 )
			    	{
			    		aString = symbols.getEraNames()[findEraIndex(calendar.getTime())];
			    	}
				}
		    	break;
		    	
			case 1:
				if( !locales[1].equals( Locale.JAPAN) && !locales[1].equals( Locale.CHINA))
				{
					if( nCount == 1 )
						aString = symbols.getEraInitials()[0];
					else if( nCount == 2 )
					{
						aString = symbols.getEraNames()[0];
			    		if( locales[1].equals( Locale.KOREA)) {
			    			koreanYearFlag = true;
			    		}
					}
				}
				else
				{
					if( nCount == 1 )
						aString = symbols.getEraInitials()[findEraIndex(calendar.getTime())];
					else if( nCount == 2 )
						aString = symbols.getShortEraNames()[findEraIndex(calendar.getTime())];
					else
						aString = symbols.getEraNames()[findEraIndex(calendar.getTime())];
				}
	    		break;
	    		
		    case 2:
		    case 3:

		    	int yearInt = adjustYear(number);
		    	if(nCount == 1 || nCount == 2)
					appendNumber( yearInt, 2, 2, buffer);
		    	else if(nCount == 4)
		    		appendNumber( yearInt, nCount, Integer.MAX_VALUE, buffer);
	    		else
	    			throw new ChineseNumberFormatException( 1, ChineseNumberFormatException.ILLEGAL_PATTERN);
		        break;
		        
		    case 4:
		    	buddhistYearFlag = true;
		    	yearInt = adjustYear(number);
		    	if( nCount == 1 ||nCount == 3)
		    		throw new ChineseNumberFormatException( 1, ChineseNumberFormatException.ILLEGAL_PATTERN);
		    	if(nCount == 2)
					appendNumber( yearInt, 2, 2, buffer);
		    	else if(nCount == 4)
		    		appendNumber( yearInt, nCount, Integer.MAX_VALUE, buffer);
				break;

		    case 5:
		    	if(nullDate)
		    		number = -1;
		        if (nCount == 1) {
		        	number += 1;
		        	appendNumber( number, 1, 1, buffer);
		        } else if (nCount == 2) {
		        	number += 1;
		        	appendNumber( number, 2, 2, buffer);
		        } else if (nCount == 3) {
		            if( nullDate) {
		            	aString = "XXX";
		            }
		            else {
		            	aString = symbols.getShortMonths()[number];
		            }
		        } else if (nCount == 4) {
		            if( nullDate) {
		            	aString = "XXX";
		            }
		            else {
		            	aString = symbols.getMonths()[number];
		            }
		        }
		        break;
		        
		    case 6:
		    case 7:
		        if (nCount == 1) {
					appendNumber( number, 1, 1, buffer);
		        } else if (nCount == 2) {
					appendNumber( number, 2, 2, buffer);
		        } else if (nCount == 3) {
		            if( nullDate) {
		            	aString = "XXX";
		            }
		            else {
			            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); 
			            aString = symbols.getShortWeekdays()[dayOfWeek];
		            }
		        } else if (nCount == 4) {
		            if( nullDate) {
		            	aString = "XXX";
		            }
		            else {
			            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); 
			            aString = symbols.getWeekdays()[dayOfWeek];
		            }
		        }
		        break;
		        
		    case 8:
		    case 10:
		    case 11:
		    case 12:
		    	appendNumber( number, nCount, Integer.MAX_VALUE, buffer);
		    	break;

		    case 9:
	            if (false)
	                aString = "";
	            else if (number == 0) {
					appendNumber( calendar.getLeastMaximum(Calendar.HOUR) + 1, nCount, Integer.MAX_VALUE, buffer);
	            } else {
					appendNumber( number, nCount, Integer.MAX_VALUE, buffer);
		        }
		        break;
		        
		    case 13:
		    	if( nCount == 1) {
		    		aString = ChineseNumberFormat.toSimpleChinese(number);		
		    	}
		    	else {
		    		if( calendar.get(Calendar.AM_PM) == 0){
		    			aString = ""+calendar.get(Calendar.HOUR);
		    		}
		    		else {
		    			aString = ""+calendar.get(Calendar.HOUR);
		    		}
		    	}
		    	break;
		    	
		    case 14:
		    	if( nCount == 1) {
		    		aString = ChineseNumberFormat.toSimpleChinese(number);		
		    	}
		    	else {
		    		if( calendar.get(Calendar.AM_PM) == 0){
		    			aString = ""+ChineseNumberFormat.toSimpleChinese(number);
		    		}
		    		else {
		    			aString = ""+ChineseNumberFormat.toSimpleChinese(number);
		    		}
		    	}
		    	break;
		    	
		    case 15:
		    case 16:
		    case 18:
	    		aString = ChineseNumberFormat.toSimpleChinese(number);
				break;
				
		    case 17:
		    	if(nullDate)
		    		number = -1;
		    	number += 1;
		    	aString = ChineseNumberFormat.toSimpleChinese(number);
				break;
				
		    case 19:
		    		aString = symbols.getDayNames()[number];
				break;
				
		    case 20:
				if( !locales[1].equals( Locale.JAPAN) && !locales[1].equals( Locale.KOREA)){
					if( locales[1].getLanguage().equals( Locale.CHINESE.getLanguage()))
						aString = "";
					else
						aString = " "; 	
				}
				else	
					aString = symbols.getDayNames()[number];
				break;
				
		    case 21:
		    	if( nCount < 3)
		    		aString = "";
		    	else
		    		aString = symbols.getDayNames()[number];					
				break;
				
		    case 22:
		    	yearInt = adjustYear(number);
		    	if(nCount == 1 || nCount == 3)
		    		throw new ChineseNumberFormatException( 1, ChineseNumberFormatException.ILLEGAL_PATTERN);
		    	else if(nCount == 2)
					appendNumber( yearInt, 2, 2, buffer);
		    	else if(nCount == 4)
		    		appendNumber( yearInt, nCount, Integer.MAX_VALUE, buffer);
				break;
				
		    case 23:
		    	if(number == 0)
		    		aString = symbols.getAmPmStrings()[0];
		    	else
		    		aString = symbols.getAmPmStrings()[1];
				break;

		    case 24:
		    	if(number == 0)
		    		aString = symbols.getAmPmStrings()[0];
		    	else
		    		aString = symbols.getAmPmStrings()[1];
				break;

		    case 25:
		    	if(number == 0)
		    		aString = "";
		    	else
		    		aString = "";
				break;

		    case 26:
		    	if(number == 0)
		    		aString = symbols.getAmPmStrings()[0];
		    	else
		    		aString = symbols.getAmPmStrings()[1];
				break;
				
		    case 27:
		    case 28:
		    	if(number == 0)
		    		aString = symbols.getAmPmMarkers()[0];
		    	else
		    		aString = symbols.getAmPmMarkers()[1];
				break;

		    case 29:
				if( locales[1].getLanguage().equals( Locale.JAPANESE.getLanguage())){
			    	aString = String.valueOf( getEraYear(calendar.getTime()));					
				}
				else if( locales[1].getLanguage().equals( Locale.CHINESE.getLanguage())) {
					if( nCount <= 3)
						appendNumber( number, nCount,  Integer.MAX_VALUE, buffer);
					else
						aString = ChineseNumberFormat.toSimpleChinese( number);
				}
		    	break;
		    	
		    case 30:
				if( locales[1].getLanguage().equals( Locale.JAPANESE.getLanguage())){
				    if( nCount == 1)
				    	aString = ChineseNumberFormat.toSimpleChinese( getEraYear(calendar.getTime()));
				    else
				    	aString = ChineseNumberFormat.toSimpleChinese( number);
				}
				else if( locales[1].getLanguage().equals( Locale.CHINESE.getLanguage())) {
		    		aString = ChineseNumberFormat.toSimpleChinese( number);
				}
				break;
	    }
	    
	    if (aString != null) {
			buffer.append( aString);
	    }
	    
		int fieldId = fieldIdTable[field];
		FieldKind fieldKind = fieldKindTable[field];
	    handler.addAttribute( fieldId, fieldKind, fieldKind, textBegin, buffer.length(), buffer);
	}

	private static final void encodeField(int field, int count, StringBuffer buffer) {
	    if (count < 255) {
	    	buffer.append((char) ((field << 8) | count));
	    } else {
	    	buffer.append( (char) ((field << 8) | 255));
	    	buffer.append( (char) (count >>> 16));
	    	buffer.append( (char) (count & 0xffff));
	    }
	}
	
	private void initialize(Locale locale) throws ChineseNumberFormatException {
		compiledPattern = compilePattern(pattern); 

	    calendar = Calendar.getInstance(TimeZone.getDefault(), locale);

	    numberFormat = (NumberFormat)numberFormatCache.get(Locale.US);
	    if (numberFormat == null) {
	    	numberFormat = NumberFormat.getInstance(
				Locale.US);
		numberFormat.setGroupingUsed(false);
		numberFormatCache.put(Locale.US, numberFormat);
	    }
	    numberFormat = (NumberFormat) numberFormat.clone();
	    resetToDefaultDate();
	}
	 
	/**
	 * Compile the given pattern so it can quickly be interpreted later.
	 * Literal chars are tagged 100 (single char) or 101 (run of chars)
	 * in the high byte.
	 */
	private char[] compilePattern(String pattern) throws ChineseNumberFormatException {
	    pattern = preprocessPattern(pattern);
	    int  length = pattern.length();
	    
	    boolean inQuote = false;
	    StringBuffer compiledCode = new StringBuffer(length * 2);
	    StringBuffer          tempBuffer = null;
	    int                   count = 0;
	    int                   lastTag = -1;
	   
	    for (int i = 0; i < length; i++) {
	        char ch = pattern.charAt(i);
	        
	        if (ch == '\'') {
	            // Check for '' which represents a literal quote
	            if ((i + 1) < length) {
	                char nextChar = pattern.charAt(i + 1);
	                if (nextChar == '\'') {
	                    i++;
	                    if (count != 0) {
	                        encodeField(lastTag, count, compiledCode);
	                        lastTag = -1;
	                        count = 0;
	                    }
	                    if (inQuote) {
	                        tempBuffer.append(nextChar);
	                    } else {
                            compiledCode.append((char) (nextChar | 0x6400));
	                    }
	                    continue;
	                }
	            }
	            if (!inQuote) {
		            if (count != 0) {
		                encodeField(lastTag, count, compiledCode);
		                lastTag = -1;
		                count = 0;
		            }
		            if (tempBuffer == null) {
		                tempBuffer = new StringBuffer(length);
		            } else {
		                tempBuffer.setLength(0);
		            }
	                inQuote = true;
	            } else {
	                int len = tempBuffer.length();
	                if (len == 1) {
	                    char ch1 = tempBuffer.charAt(0);
                        if (ch1 < 128) {
                            compiledCode.append((char)(ch1 | 0x6400));
	                    } else {
	                        compiledCode.append('\u6501');
	                        compiledCode.append(ch1);
	                    }
	                } else {
	                    encodeField(101, len, compiledCode);
	                    compiledCode.append(tempBuffer);
	                }
	                inQuote = false;
	            }
	            continue;
	        }
	        if (inQuote) {
	            tempBuffer.append(ch);
	            continue;
	        }
	        int fieldID = "".indexOf(ch);
	            
			if ((((ch >= 'a') && (ch <= 'z'))
				|| ((ch >= 'A') && (ch <= 'Z')) || (ch < 32)) && fieldID != -1) {
				if (((lastTag == -1) || (lastTag == fieldID))
                    && (count < StyleWithProperties.fieldWeights[fieldID])) {
		            count++;
					lastTag = fieldID;
		            continue;
		        }
				encodeField(lastTag, count, compiledCode);
				lastTag = fieldID;
				count = 1;
				continue;	        
	        }
	        if (count != 0) {
	            encodeField(lastTag, count, compiledCode);
	            lastTag = -1;
	            count = 0;
	        }
	        if (ch >= 128) {
	            // Collect the run of non-ASCII literal chars
	            int runEnd;
	            for (runEnd = i + 1; runEnd < length; runEnd++) {
	                char nextChar = pattern.charAt(runEnd);
	                if (nextChar == '\'' ||
						((nextChar >= 'a') && (nextChar <= 'z')) ||
						((nextChar >= 'A') && (nextChar <= 'Z')) ||
						(nextChar < 32)) {
	                    break;
	                }
	            }
	            compiledCode.append((char) ((runEnd - i) | 0x6500));
	            for (; i < runEnd; i++) {
	                compiledCode.append(pattern.charAt(i));
	            }
	            i--;
	            continue;
	        }
            compiledCode.append((char)(ch | 0x6400));
	    }
	    if (inQuote) {
	        throw new ChineseNumberFormatException( 1, ChineseNumberFormatException.UNTERMINATED_QUOTE);
	    }
	    if (count != 0) {
	        encodeField(lastTag, count, compiledCode);
	    }
	    
	    int encodedCodeLength = compiledCode.length();
	    char[] templateCode = new char[encodedCodeLength];
	    compiledCode.getChars( 0, encodedCodeLength, templateCode, 0);
	    return templateCode;
	}
	
	/**
	 * Preprocesses the raw pattern: marker tokens outside quotes, such as
	 * AMPM and ampm, are replaced by single control characters.
	 */
	private static final String preprocessPattern(String pattern) {
	    int length = pattern.length();
	    boolean inQuote = false;
	    StringBuffer newPattern = new StringBuffer();
	    for (int i = 0; i < length; i++) {
	        char ch = pattern.charAt(i);
	        if (ch == '\'') {
	            newPattern.append(ch);
	            if (inQuote)
	                inQuote = false;
	            else
	                inQuote = true;
	        }
	        else if (inQuote) {
	            newPattern.append(ch);
	        }
	        else {
	            switch (ch) {
	                case 'A':
	                case 'a':
	                    String subSequence = pattern.substring(i);
	                    if (subSequence.startsWith("")) {
                            newPattern.append('\u0001');
	                        i += 4;
	                    } else if (subSequence.startsWith("")) {
                            newPattern.append('\u0002');
	                        i += 4;
	                    } else if (subSequence.startsWith("AMPM")) {
                            newPattern.append('\u0005');
	                        i += 3;
	                    } else if (subSequence.startsWith("ampm")) {
                            newPattern.append('\u0006');
	                        i += 3;
	                    } else if (subSequence.startsWith("")) {
                            newPattern.append('\u0003');
	                        i += 2;
                    } else if (subSequence.startsWith("")) {
                            newPattern.append('\u0004');
                            i += 2;
	                    }  else {
	                        newPattern.append(ch);
	                    }
	                    break;
	                default:
	                    newPattern.append(ch);
	                    break;
	            }
	        }
	    }
	    return newPattern.toString();
	}
	
	private void setCurrentDate(Date d) {
	    currentDate = d;
	    calendar.setTime(d);
	    currentYear = calendar.get(Calendar.YEAR);
	}
	
	// Year within the era that contains the date
    private final int getEraYear( Date date) {
    	long millis = date.getTime();
    	long foundStart = 0L;
    	for( int i = 0; i < StyleWithProperties.eraRanges.length; i++) {
    		if( millis >= StyleWithProperties.eraRanges[i][0] && millis <= StyleWithProperties.eraRanges[i][1]) {
    			foundStart = StyleWithProperties.eraRanges[i][0];
    			break;
    		}
    	}
    	
    	Date startDate = new Date( foundStart);
    	return date.getYear() - startDate.getYear() + 1;
    }

    // Index of the era that contains the date, or the last era if none does
    private final int findEraIndex( Date date) {
    	long millis = date.getTime();
    	int index = StyleWithProperties.eraRanges.length-1;

    	for( int i = 0; i < StyleWithProperties.eraRanges.length; i++) {
    		if( millis >= StyleWithProperties.eraRanges[i][0] && millis <= StyleWithProperties.eraRanges[i][1]) {
    			index = i;
    			break;
    		}
    	}
    	
    	return index;
    }
   
	/*
	 * Resets the field position and formats the date into the buffer.
	 */
	@Override
	public StringBuffer subformat(Date date, StringBuffer obj, PropertyLookupState state) throws ChineseNumberFormatException {
		state.beginIndex = state.endIndex = 0;
		return formatPattern( date, obj, state.getHandler());
	}
  }
