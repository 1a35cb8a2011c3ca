/*
 * Collects a picture fill between the start and end of its element. Start puts a new blip format
 * and a filled fill format of type 3 into the shared parse state. End reads both back and applies
 * them to the target named by the parent tag: a shape, a picture, the slide background, the
 * current group, run properties, a table cell or a table. Afterwards both are cleared from the
 * state.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Shape;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.text.ParagraphUtils;

import org.xml.sax.Attributes;

class BlipFillHandler extends TagHandlerBase {

	public BlipFillHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	@Override
	public void end(String name) {
		// This tag picks the target. A parent matching no branch gets nothing applied, but the
		// formats are still cleared below.
		String parentTag = getParentTag2();
		BlipFormat blipFormat = getState().getBlipFormat();
		FillFormat fillFormat = getState().getFillFormat();

		if (parentTag.equals("spPr")) {
			// inside of a shape
			blipFormat.remove(BlipFormat.ROTATE_WITH_SHAPE);
			Shape shape = getDrawingTarget();
			shape.setFillFormat(fillFormat);
			shape.setBlipFormat(blipFormat);
		} else if (parentTag.equals("pic")) {
			// inside of a picture
			// if shape is picture, set fill to false
			fillFormat.setFilled(false);
			fillFormat.remove(FillFormat.FILL_BLIP);
			fillFormat.remove(FillFormat.FILL_TYPE);
			Shape shape = getDrawingTarget();
			shape.setBlipFormat(blipFormat);
			shape.setFillFormat(fillFormat);
		} else if (parentTag.equals("bgPr")) {
			getContext().getFilterContext().getCurrentSlide().getBackground().setFillFormat(fillFormat);
		} else if (parentTag.equals("grpSpPr")) {
			// With no current group, the fill is not applied to any group.
			if (getContext().getFilterContext().getCurrentGroup() != null) {
				getContext().getFilterContext().getCurrentGroup().applyFill(fillFormat);
				blipFormat.remove(BlipFormat.ROTATE_WITH_SHAPE);
				// The blip is passed to the group only when something beyond the rotation flag was
				// set on it.
				if (!blipFormat.isEmpty())
					getContext().getFilterContext().getCurrentGroup().applyBlip(blipFormat);
			}
		} else if (parentTag.equals("rPr") || parentTag.equals("defRPr")) {
			ParagraphUtils.setRunFill(getState().getRunAttributes(), fillFormat);
		}else if(parentTag.equals("tcPr")){
			TableCellProperties tblCellProperties = (TableCellProperties)getContext().getFilterContext().getTableBuilder().getCurrentElement();
			app.table.FillFormat cellFillFormat = app.table.FillFormat.fromPicture(blipFormat );
			tblCellProperties.setFillContext(cellFillFormat);  
		}else if(parentTag.equals("tblPr")){
			TableElement te = getContext().getFilterContext().getTableBuilder().getCurrentElement();
			app.table.FillFormat f = app.table.FillFormat.fromPicture(blipFormat);
			((TableProperties) te).setFillContext(f);
		}
		
		// Clearing both formats keeps a later fill element from reusing or changing this one's
		// objects.
		getState().setFillFormat((FillFormat) null);
		getState().setBlipFormat((BlipFormat) null);
	}

	@Override
	public void start(String name, Attributes attributes) {
		Object result = null;
		BlipFormat blipFormat = new BlipFormat();
		// Without rotWithShape the blip format keeps whatever default it starts with.
		if (attributes.getValue("rotWithShape") != null)
			blipFormat.setRotateWithShape(parseBoolean(attributes.getValue("rotWithShape")));
		result = blipFormat;

		FillFormat newFill = new FillFormat();
		newFill.setFilled(true);
		newFill.setFillType(3);

		getState().setBlipFormat((BlipFormat) result);
		getState().setFillFormat(newFill);
	}
}
