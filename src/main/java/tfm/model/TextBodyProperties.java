/*
 * Flat set of public, initially null properties. It has fill, line, effects and geometry holders,
 * a transform reference and a color-scheme Angle. It also has text-area strings, four insets,
 * auto-fit and wrap settings, and boolean transform, lock, visibility and print flags. Boxed
 * Booleans keep null apart from false. The four insets share the SizeValue type, so each is
 * identified only by its field name. Nothing here keeps the insets consistent with one another.
 */
package tfm.model;

import app.drawing.schema.Angle;
import app.drawing.schema.DepthValue;
import app.drawing.schema.SizePair;
import app.drawing.schema.SizeValue;
import app.drawing.schema.TextDirection;

public class TextBodyProperties extends ModelBase
{
	// Fill
	public HyperlinkRecord fill = null;
	
	// Line
	public FontHolder line = null;

	// Effects
	public Scene3DProperties effects = null;
	
	// GeometryHolder
	public GeometryHolder geometry = null;
	public ReferenceRecord transform = null;
	public Angle colorScheme = null;
	public Boolean hidden = null;

	// Text area
	public String title = null;
	public String description = null;
	public TextDirection anchor = null;
	public String altText = null;
	public SizeValue leftInset = null;
	public SizeValue topInset = null;
	public SizeValue rightInset = null;
	public SizeValue bottomInset = null;
	public DepthValue autoFit = null;
	public SizePair wrap = null;

	// Transform
	public Boolean rotated = null;
	public Boolean flipped = null;

	// Geometry
	public String presetName = null;
	public Boolean locked = null;
	public Boolean selectable = null;
	public Boolean visible = null;
	public Boolean printable = null;
}
