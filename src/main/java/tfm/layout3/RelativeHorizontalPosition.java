/*
 * Enum of the reference frames for horizontal positioning.
 */
package tfm.layout3;

public enum RelativeHorizontalPosition {
	margin,
	page,
	column,
	character,
	leftMargin,
	rightMargin,
	insideMargin,
	outsideMargin;
}
