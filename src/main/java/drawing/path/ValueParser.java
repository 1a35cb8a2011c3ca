/*
 * Static helpers that turn attribute strings into numbers, points, dimensions, guides, coordinate
 * pairs, booleans and colors. Most go through splitString, which keeps empty tokens, or
 * StringTokenizer, which drops them, and the Safe parsers, which log a warning and return 0 on bad
 * input. There is no shared state, so calls can come in any order.
 */
package drawing.path;

import com.tf.base.LogCategory;
import com.tf.drawing.Guide;
import com.tf.drawing.MSOColor;
import com.tf.drawing.LnStyleListParser;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.vml.util.WUnit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.SAXException;

public class ValueParser{
		
/**
 * A missing string returns 0, the same as a match at index 0.
 */
public static int indexOfString(String str, String[] arr) {
	return indexOfStringOrDefault(str, arr, 0);
}

public static int indexOfStringOrDefault(String str, String[] arr, int defaultIndex) {
	if (str != null && arr != null) {
		for (int i = 0; i < arr.length; i++) {
			if (str.equals(arr[i])) {
				return i;
			}
		}
	}

	return defaultIndex;
}

/**
 * Needs at least two coordinates; more are ignored, and fewer or a null string throw.
 */
public static LnStyleListParser parseCoordPair(String str) {
	Guide[] coords = parseCoordinates(str, ",");

	return new LnStyleListParser(coords[0], coords[1]);
}

public static Guide[] parseCoordinates(String input, String delim) {
	Guide[] coords = null;
	
	if (input == null) {
		return null;
	}
	
	// StringTokenizer skips empty tokens, so "1,,2" yields two guides, not three.
	StringTokenizer tokens = new StringTokenizer(input, delim);
	coords = new Guide[tokens.countTokens()];

	for (int i = 0; i < coords.length; i++) {
		coords[i] = Guide.parse(tokens.nextToken());
	}
	
	return coords;
}

public static CoordinatePair[] parseNameValuePairs(String input, String pairDelim, String valueDelim) {
	StringTokenizer tokens = new StringTokenizer(input, pairDelim);
	CoordinatePair[] coordPairs = new CoordinatePair[tokens.countTokens()];
	
	String currentToken;
	CoordinatePair currentPair;
	
	
	int i = 0;
	while (tokens.hasMoreTokens()) {
		currentToken = tokens.nextToken();
		// Each pair splits at the first valueDelim, so "a:b:c" gives a and b:c; a pair without it
		// makes substring throw.
		int separatorIndex = currentToken.indexOf(valueDelim);
		
		currentPair = new CoordinatePair(currentToken.substring(0, separatorIndex), currentToken.substring((separatorIndex + 1)));
		
		coordPairs[i++] = currentPair;
	}
	
	return coordPairs;
}

public static boolean parseBoolean(String input) {
	// Accepts only t or true, in any case; null and everything else give false.
	return (input != null ? (input.equalsIgnoreCase("t") || input.equalsIgnoreCase("true")) : false);
}

public static String[] splitString(String input, String delim) {
	if (input == null || delim == null) {
		return null;
		}
	
	// Split the input string using the specified delimiter and store the tokens in a Vector
	String currentToken = null;
	Vector tokenVector = new Vector();
	int startIndex = 0;
	
	// Keeps empty tokens and multi-character delimiters: "1,,2" gives "1", "", "2", a trailing
	// delimiter gives a last empty token, and "" gives one empty token.
	while (true) 
	{
		int endOfCurrentToken = input.indexOf(delim, startIndex);
		
		if (endOfCurrentToken != -1)
		{
			currentToken = input.substring(startIndex, endOfCurrentToken);
			tokenVector.addElement(currentToken);
			startIndex = endOfCurrentToken + delim.length();
		}
		else
		{
			currentToken = input.substring(startIndex);
			tokenVector.addElement(currentToken);
			
			break;
		}
	}

	// Copy array...
	String[] tokenArray = new String[tokenVector.size()];
	for (int i = 0; i < tokenArray.length; i++) 
	{
		tokenArray[i] = (String) tokenVector.get(i); 
	}
	
	return tokenArray;

}

public static int parseUnitInt(String input) {
	int result = 0;
	
	if (input != null) {
		int endOfNumberIndex = -1;
		
		// The first unit in WUnit.UNITS found anywhere in the string wins; the text before it is
		// read as a float and converted by WUnit.
		for (int i = 0; i < WUnit.UNITS.length; i++) {
			endOfNumberIndex = input.indexOf(WUnit.UNITS[i]);
			
			if (endOfNumberIndex != -1) {
				input = input.substring(0, endOfNumberIndex);
				
				WUnit unit = new WUnit(i, parseFloatSafe(input));
				
				return unit.intValue();
			}
		}
	}
	
	// Without a unit the whole string must be an int; a null or malformed value is logged and
	// gives 0.
	try
	{
		result = Integer.parseInt(input);
	}
	catch(Exception nfex)
	{
		com.tf.base.CategoryLog.warn(LogCategory.DRAWING, nfex.getMessage(), nfex);
	}
	
	return result;
}

/**
 * Parse an int array from an inputString.
 * @param inputString a String object.
 * @return an int array.
 */ 
public static int[] parseIntArray(String inputString)
{
	int[] intArray;
	String[] stringValues;
	
	if (inputString != null && (stringValues = ValueParser.splitString(inputString, ",")) != null)
	{
		intArray = new int[stringValues.length];
		
		for (int i = 0; i < intArray.length; i++)
		{
			// Empty entries become 0, but non-numeric ones throw NumberFormatException to the
			// caller; a null input returns a single 0.
			if (stringValues[i].length() == 0)
			{
				intArray[i] = 0;
			}
			else 
			{
				intArray[i] = Integer.parseInt(stringValues[i]);
			}
		}
	}
	else
	{
		intArray = new int[1];
	}
	
	return intArray;
}

/**
 * Parse an Integer array from an inputString.
 * @param inputString a String object.
 * @return an Integer array.
 */ 
public static Integer[] parseIntegerArray(String inputString)
{
	Integer[] intArray;
	String[] stringValues;
	
	if (inputString != null && (stringValues = ValueParser.splitString(inputString, ",")) != null)
	{
		intArray = new Integer[stringValues.length];
		
		for (int i = 0; i < intArray.length; i++)
		{
			// Empty entries stay null; a null input returns one null element.
			if (stringValues[i].length() == 0)
			{
				// empty entries are left null
			}
			else 
			{
				intArray[i] = Integer.parseInt(stringValues[i]);
			}
		}
	}
	else
	{
		intArray = new Integer[1];
	}
	
	return intArray;
}

public static int parseIntSafe(String strVal) {
	
	try {
		if(strVal != null)
			return Integer.parseInt(strVal);
	} catch(NumberFormatException nfex)	{
		com.tf.base.CategoryLog.warn(LogCategory.DRAWING, nfex.getMessage(), nfex);
	}
	
	return 0;
	
}

public static float parseFloatSafe(String floatStr) {
	float result = 0.0f;
	
	try {
		if(floatStr != null)
			result = Float.parseFloat(floatStr);
	} catch(NumberFormatException nfe) {
		com.tf.base.CategoryLog.warn(LogCategory.DRAWING, nfe.getMessage(), nfe);
	}

	return result;
}

public static Dimension parseDimension(String input) {
	String[] values = ValueParser.splitString(input, ",");
	
	// Exactly two values are required, otherwise null; each is parsed with parseIntSafe, so bad
	// text becomes 0.
	return (values != null && values.length == 2 ? new Dimension(parseIntSafe(values[0]), parseIntSafe(values[1])) : null);
}

public static Point parsePoint(String input) {
	String[] values = splitString(input, ",");
	
	return (values != null && values.length == 2 ? new Point(parseIntSafe(values[0]), parseIntSafe(values[1])) : null);
}

/**
 * Accept string in format "[0-9]", "[0-9],[0-9]" or "" only.
 */
public static Point2D parsePoint2D(String input) {
    String[] values = splitString(input, ",");

    // One value is used for both coordinates; an empty string splits into one empty token, so it
    // takes that branch and gives (0, 0) after a logged warning.
    if (values != null && values.length == 2) {
        return new Point2D.Float(parseFloatSafe(values[0]), parseFloatSafe(values[1]));
    } else if (values != null && values.length == 1) {
        return new Point2D.Float(parseFloatSafe(values[0]), parseFloatSafe(values[0]));
    } else if (input != null && input.length() == 0) {
        return new Point2D.Float(0, 0);
    } else {
        return null;
    }
}

public static Point parseIntPoint(String input) {
	String[] values = splitString(input, ",");
	
	if(values != null && values.length == 2)
	{
		// Unlike parsePoint, each value may carry a unit suffix.
		int x = parseUnitInt(values[0]);
		int y = parseUnitInt(values[1]);
		
		return new Point(x, y);
	}
	else
	{
		return null;
	}
}

public static Point[] parsePoints(String input) {
	String[] strings = splitString(input, ",");
	Point[] points;
	
	// Values are read in pairs and an odd last value is dropped; fewer than two values give an
	// array of two null points.
	if (strings != null && strings.length >= 2) {
		points = new Point[strings.length / 2];
		
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point(parseIntSafe(strings[(i * 2)]), parseIntSafe(strings[((i * 2) + 1)]));
		}
	} else {
		points = new Point[2];
	}
	
	return points;
}

public static MSOColor parseColor(String input) {
	
	MSOColor value = MSOColor.DEFAULT;
	
	// A SAXException from the conversion is logged and MSOColor.DEFAULT is returned.
	try {
		value = ST_ColorType.toDrawingValue(input);
	} catch(SAXException saxex) {
		com.tf.base.CategoryLog.warn(LogCategory.DRAWING, saxex.getMessage(), saxex);
	}
	
	return value;
}	
	
}
