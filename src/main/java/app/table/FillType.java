/*
 * Fill kinds for a table cell; TableStyleFill is the kind FillFormat starts with.
 */
package app.table;

public enum FillType {
	TableStyleFill,
	NoFill,
	SolidFill,
	GradientFill,
	PatternFill,
	PictureFill,
	TextureFill,
}
