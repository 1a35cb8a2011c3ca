/*
 * Applies a solid color when a solidFill element closes. It reads the fill color and opacity held
 * in parse state, then picks the owner by parent tag. The owner is the shape, the slide
 * background, the current group, the state's line format, the text run attributes, the underline
 * color, or the current table cell or table. Most branches build a new filled FillFormat. The fill
 * color in parse state is cleared at the end, whatever the parent.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.text.ParagraphUtils;


class SolidFillHandler extends TagHandlerBase {

	public SolidFillHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void end(String qName) {
		String parentTag = getParentTag2();
		DrawingMLMSOColor outlineColor = getState().getFillColor();
		int opacity = getState().takeOpacity();
		
		if(parentTag.equals("spPr")) {
			FillFormat fillFormat = new FillFormat();
			fillFormat.setFilled(true);
			fillFormat.setColor(outlineColor);
			
			// Opacity is on a 0 to 255 scale. At 255 the fill keeps its own default opacity; any
			// other value is scaled, so 128 becomes about 0.502.
			if(opacity != 255) {
				fillFormat.setOpacity(opacity / 255.0);
			}
			
			getDrawingTarget().setFillFormat(fillFormat);
			
		} else if(parentTag.equals("bgPr")) {
			FillFormat fillFormat = new FillFormat();
			fillFormat.setFilled(true);
			fillFormat.setColor(outlineColor);
			
			if(opacity != 255) {
				fillFormat.setOpacity(opacity / 255.0);
			}
			
			getContext().getFilterContext().getSlide().getBackground().setFillFormat(fillFormat);
			
		} else if(parentTag.equals("grpSpPr")) {
			FillFormat fillFormat = new FillFormat();
			fillFormat.setFilled(true);
			fillFormat.setColor(outlineColor);
			
			if(opacity != 255) {
				fillFormat.setOpacity(opacity / 255.0);
			}
			
			// With no current group, the fill is built but not stored.
			if(getContext().getFilterContext().getCurrentGroup() != null) {
				getContext().getFilterContext().getCurrentGroup().applyFillFormat(fillFormat);
			}
		}else if(parentTag.equals("ln") || parentTag.equals("lnL") 
				|| parentTag.equals("lnR")  || parentTag.equals("lnT") 
				|| parentTag.equals("lnB") || parentTag.equals("lnBlToTr")
				|| parentTag.equals("lnTlToBr")) {
			LineFormat lineFormat = getState().getLineFormat();
			
			// A missing line format is skipped. When one is present, opacity is set
			// unconditionally, so 255 becomes 1.0 here.
			if(lineFormat != null) {
				lineFormat.setFilled(true);
				lineFormat.setColor(outlineColor);
				lineFormat.setOpacity(opacity / 255.0);
			}
		}else if (parentTag.equals("rPr") || parentTag.equals("defRPr")) {
			FillFormat fillFormat = new FillFormat();
			fillFormat.setFilled(true);
			fillFormat.setColor(outlineColor);
			// Text fills also set opacity unconditionally, unlike the shape, background, group and
			// table fills.
			fillFormat.setOpacity(opacity / 255.0);
			
			ParagraphUtils.setTextFill(getState().getTextAttrs(), fillFormat);
		} else if(parentTag.equals("uFill")) {
			// Underlines take only the color; the opacity read above is not applied.
			ParagraphUtils.setUnderlineColor(getState().getTextAttrs(), outlineColor);
		} else if(parentTag.equals("tcPr")) {
			// The cast depends on the parent: under tcPr the current element must be cell
			// properties, and under tblPr table properties.
			TableElement element = getContext().getFilterContext().getTableContext().getCurrentElement();
			FillFormat fillFormat = new FillFormat();
			fillFormat.setFilled(true);
			fillFormat.setColor(outlineColor);
			
			if(opacity != 255) {
				fillFormat.setOpacity(opacity / 255.0);
			}
			
			app.table.FillFormat background = app.table.FillFormat.fromMso(fillFormat);
			((TableCellProperties) element).setFillContext(background);
		} else if(parentTag.equals("tblPr")) {
			TableElement element = getContext().getFilterContext().getTableContext().getCurrentElement();
			FillFormat fillFormat = new FillFormat();
			fillFormat.setFilled(true);
			fillFormat.setColor(outlineColor);
			
			if(opacity != 255) {
				fillFormat.setOpacity(opacity / 255.0);
			}
			
			app.table.FillFormat background = app.table.FillFormat.fromMso(fillFormat);
			((TableProperties) element).setFillContext(background);
		}
		
		// Reset so the next color element starts without this fill color, whichever parent
		// matched.
		getState().setFillColor(null);
	}
}
