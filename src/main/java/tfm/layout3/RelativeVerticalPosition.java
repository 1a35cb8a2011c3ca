/*
 * Enum of the reference frames for vertical positioning.
 */
package tfm.layout3;

public enum RelativeVerticalPosition {
	margin,
	page, paragraph, line,
	topMargin, bottomMargin, insideMargin, outsideMargin;
}
