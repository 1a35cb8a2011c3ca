package drawing.path;

import com.tf.drawing.Guide;

import java.io.Serializable;

/**
 * A start and end guide. The no-argument constructor leaves both ends null, and toString then
 * prints "(null, null)".
 */
public class CoordinatePair implements Serializable {
	
	private Guide start, end;
	
public CoordinatePair(){	
}

public CoordinatePair(Guide start, Guide end) {
	setStart(start);
	setEnd(end);
}
	
public CoordinatePair(int startVal, int endVal) {
	setStart(new Guide(startVal));
	setEnd(new Guide(endVal));
}

/**
 * Each string goes through Guide.parse, one per end.
 */
public CoordinatePair(String start, String end) {
	setStart(Guide.parse(start));
	setEnd(Guide.parse(end));	
}	
	
/**
 * @return the start
 */
public Guide getStart() {
	return start;
}

/**
 * Sets the start.
 * @param start The start to set
 */
public void setStart(Guide start) {
	this.start = start;
}

/**
 * @return the end
 */
public Guide getEnd() {
	return end;
}

/**
 * Sets the end.
 * @param end The end to set
 */
public void setEnd(Guide end) {
	this.end = end;
}

/*
 * @see java.lang.Object#toString()
 */
@Override
public String toString() {
	return 	"(" + getStart() + ", " + getEnd() + ")";
}

}
