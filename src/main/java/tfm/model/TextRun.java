/*
 * Public-field record with three FillChoice slots (fill, line, effects), plus bullet, tab, spacing
 * and indent holders. It also has a RunList, shape properties, font fields, language strings and
 * style flags. Every field starts null, and nothing in the class validates or connects them.
 */
package tfm.model;

import app.drawing.schema.CountValue;
import app.drawing.schema.SizeBox;
import app.drawing.schema.SizeValue;
import app.drawing.schema.SizeWrap;

public class TextRun extends ModelBase
{
	// Fill
	public FillChoice fillChoice = null;
	
	// Line
	public FillChoice lineChoice = null;
	
	// Effects
	public FillChoice effectChoice = null;
	
	// Bullet
	public TabHolder bulletSpec = null;
	
	// Actual properties
	public SpacingHolder tabSpec = null;
	public IndentHolder spacingSpec = null;
	public BulletHolder indentSpec = null;
	
	public RunList runList = null;
	
	// Shape
	public ShapeSpec shapeProps = null;
	
	public ReferenceRecord rangeSpec = null;
	
	// Font-related
	public SizeBox normalFont = null;
	public SizeBox eastAsianFont = null;
	public CountValue symbolFont = null;

	// Other font properties
	public SizeWrap hyperlinkSpec = null;
	public String language = null;
	public SizeValue colorSpec = null;
	public Boolean bold = null;
	public Boolean italic = null;
	
	// Other
	public String altLanguage = null;

	/**
	 * Boxed Booleans, so here and for bold and italic, null stays distinct from false.
	 */
	public Boolean underline = null;
	public Boolean strike = null;
}
