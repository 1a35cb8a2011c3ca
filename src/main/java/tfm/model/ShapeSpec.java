/*
 * Flat record of shape data in public fields: property holders, a paragraphs holder, style
 * references, start and end markers, and scalar attributes such as id, placeholder details, and
 * visibility and lock flags. All fields start null, and the boxed Boolean and Integer types keep
 * null distinct from false or zero. Nothing in this class links related fields such as
 * isPlaceholder, placeholderType and placeholderIndex.
 */
package tfm.model;

import app.drawing.schema.GapValue;
import app.drawing.schema.IndexValue;
import app.drawing.schema.OrderValue;
import app.drawing.schema.Percentage;

public class ShapeSpec extends ModelBase
{
	public LineProperties bodyProps = null;
	
	// Text holder
	public FillChoiceHolder paragraphs = null;
	
	public ColorTransformHolder shapeProps = null;
	
	// Style, etc
	public ColorWrapper styleRef = null;
	public ListHolder textStyle = null;
	public BreakHolder lineRef = null;
	/**
	 * Four fields share the FontSpec type, so only the field name tells their roles apart.
	 */
	public FontSpec fillRef = null;
	public FontSpec effectRef = null;
	public FontSpec fontRef = null;
	public FontSpec lineStyle = null;
	
	// Markers
	public HyperlinkInfo startMarker = null;
	public HyperlinkInfo endMarker = null;
	
	// Other
	public ReferenceRecord customGeometry = null;
	public Boolean rightToLeft = null;
	public String id = null;
	public String shapeName = null;
	public GapValue extents = null;
	public Boolean hasTextBox = null;
	public Boolean isPlaceholder = null;
	public String placeholderType = null;
	public String placeholderIndex = null;
	public OrderValue hyperlink = null;
	public String description = null;
	public IndexValue camera = null;
	public Boolean hidden = null;
	public Percentage lockSpec = null;
	public Boolean locked = null;
	public Boolean selectable = null;
	public Boolean printable = null;
	public Boolean useBackground = null;
	public Integer level = null;
	
	public String tagName = null;
}
