/*
 * Enum of five vertical alignment values.
 */
package tfm.layout3;

public enum VerticalAlignment {
	top,
	bottom,
	center,
	inside,
	outside;
}
