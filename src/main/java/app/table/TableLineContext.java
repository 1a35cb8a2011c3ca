/*
 * Holds the line settings for one table cell border (line style index, dash, compound type, color
 * and width) and converts them to and from a drawing LineFormat. A null context becomes an
 * invisible format, and an invisible format converts back to null, so the two static converters
 * keep whether a border exists. setWidth and setDashValue drop the style index. After either call,
 * width and color lookups no longer consult the line style, and the color falls back to BLACK
 * unless an explicit color is set.
 */
package app.table;

import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import tfm.shapes.ShapeStyleUtil;

/**
 * Line settings for a table cell border. A null width falls back to the line style at colorIndex
 * or to 1.0, and a null color falls back to that style's color or to java.awt.Color.BLACK.
 */
public class TableLineContext
{
	/**
	 * Index of a line style in the slide's document. getWidth and resolveColor use it only when no
	 * explicit width or color is set.
	 */
	private Integer colorIndex; 
	private STPresetLineDashVal dashValue;
	private STCompoundLine compoundType; 
	private Object color; /* MSOColor, RearGestureHandler or String */
	private Double width;

	public TableLineContext() 
	{
		colorIndex = null;
		// Defaults give a solid single line. copy() keeps them when the source's dash or compound
		// type is null.
		dashValue  = STPresetLineDashVal.Solid;
		compoundType = STCompoundLine.SingleLine;
		color = null;
		width = null;
	}
	
	public static LineFormat toDrawingLine(TableLineContext lineContext)
	{
		LineFormat format = new LineFormat();
		if (lineContext != null) {
			// Both the compound type and the dash value are dereferenced, so both must be non-null
			// here, for example set again after reset().
			STCompoundLine comp = lineContext.getCompoundType();
			// Compound types map to drawing codes 0 to 4, the same codes fromDrawingLine reads
			// back. An unlisted value leaves the LineFormat's own compound setting.
			switch (comp) 
			{
				case DoubleLines :
					format.setCompoundType(1);
					break;
				case SingleLine :
					format.setCompoundType(0);
					break;
				case ThickThinDoubleLines :
					format.setCompoundType(2);
					break;
				case ThinThickDoubleLines :
					format.setCompoundType(3);
					break;
				case ThinThickThinTripleLines :
					format.setCompoundType(4);
					break;
				
				default: break;
			}
			
			format.setDashStyle(lineContext.getDashValue().toDrawingConstantValue().intValue());
			// No shape is passed, so the style index is never consulted here, and a null width
			// becomes 1.0.
			format.setWidth(lineContext.getWidth(null));
			// Only an MSOColor is carried over. A RearGestureHandler or String color leaves the
			// format's color unset.
			if (lineContext.getColor() instanceof com.tf.drawing.MSOColor) {
				format.setColor((com.tf.drawing.MSOColor)lineContext.getColor());
			}
		} else {
			format.setVisible(false);
		}
		
		return format;
	}
	
	public static TableLineContext fromDrawingLine(LineFormat format)
	{
		TableLineContext lineContext = null;
		if (format.isVisible()) {
			lineContext = new TableLineContext();
			// setWidth and setDashValue both clear colorIndex, so the result never refers to a
			// line style.
			lineContext.setWidth(format.getWidth());
			switch (format.getCompoundType()) 
			{
				case 0:
					lineContext.setCompoundType(STCompoundLine.SingleLine);
					break;
				case 1:
					lineContext.setCompoundType(STCompoundLine.DoubleLines);
					break;
				case 2:
					lineContext.setCompoundType(STCompoundLine.ThickThinDoubleLines);
					break;
				case 3:
					lineContext.setCompoundType(STCompoundLine.ThinThickDoubleLines);
					break;
				case 4:
					lineContext.setCompoundType(STCompoundLine.ThinThickThinTripleLines);
					break;
				
				// An unknown code keeps the constructor's SingleLine.
				default: break;
			}
			lineContext.setDashValue(STPresetLineDashVal.getValue(format.getDashStyle()));
			lineContext.setColor(format.getColor());
		}
		
		return lineContext;
	}
	
	public double getWidth(Shape shape)
	{
		/* set shape border width. */
		double width = 1.0;
		if (this.width != null) {
			width = this.width;
		} else if (shape != null && colorIndex != null){
			// The shape's container must be a SlideBase, because its document and slide are used
			// to look up the line style.
			SlideBase sb = (SlideBase)shape.getContainer();
			LineFormatContext lf = ShapeStyleUtil.findLineFormat(sb.getDocument(),sb,colorIndex.intValue());
			if (lf.width != null){
				width = lf.width.doubleValue(); 
			}
		}
		return width;
	}

	public STPresetLineDashVal getDashValue()
    {
    	return dashValue;
    }

	/**
	 * Precedence is the explicit color, then the line style color at colorIndex with its alpha,
	 * then java.awt.Color.BLACK. A String color is not resolved here and falls through to the fallbacks.
	 */
	public java.awt.Color resolveColor(ShowTableShape shape)
    {
		java.awt.Color color = null;
		if (this.color != null) 
		{
			// A theme color reference is first remapped by the slide's color mapper and then
			// resolved against the slide's color scheme.
			if (this.color instanceof RearGestureHandler) {
				SlideBase sb = (SlideBase)shape.getContainer();
				RearGestureHandler rgh = sb.getColorMapper().map((RearGestureHandler)this.color);
				color = sb.getColorScheme().getSchemeColor(rgh).toColor(shape);
				
			} else if (this.color instanceof MSOColor) {
				color = ((MSOColor)this.color).toColor(shape);
			}
		}
		
		
		if (color == null){
			/* set shape color. */
			if(colorIndex != null) 
			{
				// get line-format-context for line style(idx).
				SlideBase sb = (SlideBase)shape.getContainer();
				LineFormatContext lf = ShapeStyleUtil.findLineFormat(sb.getDocument(),sb,colorIndex);
				
				if (lf.color != null) {
					int opacity = 255;
					if (lf.alpha != null) {
						// Alpha is a fraction. For example, 0.5 gives (int) 127.5 = 127, and a
						// missing alpha keeps full opacity at 255.
						opacity = (int) (lf.alpha.doubleValue() * 255d);  
					}
					color = lf.color.toColorWithAlpha(shape,opacity);
				}
			} 
			
			if (color == null) {
				color = java.awt.Color.BLACK;
			}
		}
		
		return color;
    }

	public void setWidth(double width)
	{
		/* clear the shape context when this value is set. */
		this.width = width;
		colorIndex = null;
	}

	public void setCompoundType(STCompoundLine compoundType)
	{
		this.compoundType = compoundType;
	}

	public void setDashValue(STPresetLineDashVal dashValue)
	{
		/* clear the shape context when this value is set. */
		this.dashValue = dashValue;
		colorIndex = null;
	}

	public void setColorIndex(Integer colorIndex)
	{
		this.colorIndex = colorIndex;
	}

	public void setColor(Object color)
	{
		this.color = color;
	}

	public STCompoundLine getCompoundType()
	{
		return compoundType;
	}

	public Object getColor()
	{
		return color;
	}

	/**
	 * Width, dash, color, style index and compound type carry over. Colors of any other type
	 * stay null.
	 */
	public TableLineContext copy()
	{

		TableLineContext tlc = new TableLineContext();

		tlc.colorIndex = colorIndex;

		// A null compound type or dash value leaves the new context's SingleLine and Solid
		// defaults, so a copy of a reset context is not all null.
		if (compoundType != null)
		{
			tlc.compoundType = compoundType;
		}

		if (width != null)
		{
			tlc.width = width.doubleValue();
		}

		if (dashValue != null)
		{
			// The dash value is looked up again by its numeric value instead of reusing the
			// reference.
			tlc.dashValue = STPresetLineDashVal.getValue(dashValue.getValue());
		}

		if (color != null)
		{
			if (color instanceof String)
			{
				tlc.color = new String(color.toString());
			}
			else if (color instanceof DrawingMLMSOColor)
			{
				tlc.color = ((DrawingMLMSOColor) color).copy();
			}
			else if (color instanceof MSOColor)
			{
				tlc.color = new MSOColor((MSOColor) color);
			}
			else if (color instanceof RearGestureHandler)
			{
				// Theme color references are shared, not duplicated.
				tlc.color = color;
			}
		}

		return tlc;
	}

	public void reset()
	{
		colorIndex = null;
		width = null;
		dashValue = null;
		compoundType = null;
		color = null;
	}

	@Override
	public boolean equals(Object obj) 
	{
		boolean flag = false;
		if (obj instanceof TableLineContext) {
			TableLineContext lc = (TableLineContext)obj;
            
            // Each field matches when both sides are null, or both are non-null and equal.
            // compoundType is not compared, so contexts that differ only in it are equal.
            if (((colorIndex == null && lc.colorIndex == null)  ||
            		(colorIndex != null && lc.colorIndex != null)) 
            		&& (colorIndex == null || colorIndex.equals(lc.colorIndex))&&
            		((color == null && lc.color == null) || 
            				(color != null && lc.color != null)) && (color == null || color.equals(lc.color)) && ((dashValue == null && lc.dashValue == null) || 
                    				(dashValue != null && lc.dashValue != null)) &&(dashValue == null || dashValue.equals(lc.dashValue)) &&
                    				((width == null && lc.width == null) || 
                    		            		(width != null && lc.width != null)) && (width == null || width.equals(lc.width))) 
            {
               flag = true;
           }
		}

		return flag;
	}

	@Override
	public String toString()
	{
		// The text leaves out the style index and the compound type.
		return "<TableLineContext width=\"" + width + "\" presetLineDashValue=\"" + dashValue + "\" firstColor=\"" + color + "\">\n</TableLineContext>";
	}
}
