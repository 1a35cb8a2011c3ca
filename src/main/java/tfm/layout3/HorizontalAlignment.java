/*
 * Enum of five horizontal alignment values.
 */
package tfm.layout3;

public enum HorizontalAlignment {
	left,	
	right,
	center,
	inside,
	outside;
}
