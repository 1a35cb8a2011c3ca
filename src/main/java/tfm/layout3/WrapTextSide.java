/*
 * Enum of the sides around which text may wrap.
 */
package tfm.layout3;

public enum WrapTextSide {
	bothSides,
	left,
	right,
	largest
	;
}
