/*
 * Turns a path data string into PathGeometry commands, parsing on the first getSegments call and
 * caching the result. parsePath scans characters: a letter closes the pending command and opens
 * the next through parseSegment, digits, '-' and '@' build a value in buffer, and commas turn it,
 * or 0 for an empty value, into an operand in coords; finishSegment then hands coords to the
 * command.
 */
package drawing.path;

import com.tf.drawing.Guide;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>An implementation of <code>SegmentSource</code>
 * which parses path data supplied in a <code>String</code> instance.
 * The <code>PathDataParser</code> class populates an array of 
 * <code>PathGeometry</code> instances by parsing a sequence of
 * path commands and their numeric operands.</p>
 * 
 */

public class PathDataParser implements Serializable, SegmentSource {
	
	private String pathData;
	private ArrayList segmentList = new ArrayList();
	private PathGeometry currentSegment = null;
	private StringBuffer buffer = new StringBuffer();
	private ArrayList coords = new ArrayList();
	private PathCommand[] segments;
	
public PathDataParser(String path) {
	super();
	this.pathData = path;
}
	
private void parseSegment(int i) {
	currentSegment = new PathGeometry();
	
	// Capture the identifier expected by 
	// an 'h' command.
	if (pathData.charAt(i) == 'h') {
		// The letter after 'h' becomes a name index, so "hc" stores 2, and the command name is
		// then matched two characters later.
		currentSegment.setNameIndex(pathData.charAt(i + 1) - 'a');
	}	

	for (int j = 0; j < PathCommand.COMMAND_NAMES.length; j++)
	{
		// Every name is tried, so when several match, the later one in COMMAND_NAMES sets the
		// type.
		if (pathData.startsWith(PathCommand.COMMAND_NAMES[j], currentSegment.getNameIndex() != -1 ? i + 2 : i))
		{
			currentSegment.setType(j);
		}
	}
	
	clearBuffer();
	coords.clear();
}
	
private void parsePath() {

	for (int i = 0; i < pathData.length(); i++)
	{
		char currentChar = pathData.charAt(i);
		
		if (Character.isLetter(currentChar))
		{
		    if (currentSegment != null) {
		    	if (i > 0 && pathData.charAt(i - 1) == ',') {
					addZeroCoord();
		    	} else {
					flushNumber();	
		    	}
				
				finishSegment();
		    }
		    parseSegment(i);
		    
		    // Skips the rest of the command text; with a two-letter name and no 'h' prefix, i
		    // grows by 1 and the loop increment then passes the name.
		    i += (currentSegment.getNameIndex() != -1 ? 2 : 0) + PathCommand.COMMAND_NAMES[currentSegment.getType()].length() - 1;
		}
		else if (currentChar == '@')
		{
	    	// A comma before it has already ended the previous value, empty or not.
	    	flushNumber();
	    	
	    	clearBuffer();
			buffer.append("@");
			
		}
		else if (Character.isDigit(currentChar) || currentChar == '-')
		{
			buffer.append(currentChar);
		}
		else if (currentChar == ',')
		{
			if (buffer.length() != 0) {
				flushNumber();
			} else {
				addZeroCoord();
			}
			
			// A trailing comma adds one more zero, so "l10," yields operands 10 and 0.
			if (i == pathData.length() - 1) {
				addZeroCoord();
			}
			
			clearBuffer();	
		}
	}
	
	flushNumber();
	finishSegment();
}

private boolean addZeroCoord() {
	return coords.add(new Guide(0));
}

private void clearBuffer() {
	buffer.delete(0, buffer.length());
}
	
private void flushNumber() {
	if (buffer.length() != 0) {
		Guide coord = Guide.parse(buffer.toString());
		coords.add(coord);
	}
}

private void finishSegment() {
	
	Guide[] coordArray = new Guide[coords.size()];
	coords.toArray(coordArray);
	
	if (currentSegment != null)
	{
		currentSegment.setOperands(coordArray);
		
		segmentList.add(currentSegment);
	}
}

@Override
public synchronized PathCommand[] getSegments() {
	
	// Parsing runs once; later calls return the same array.
	if (segments == null) {
		parsePath();
		segments = new PathGeometry[segmentList.size()];
		segmentList.toArray(segments);
	}
	
	return segments;
}

public String getPathData() {
	return pathData;
}

@Override
public String toString() {
	return "Path String : " + pathData;
}

}
