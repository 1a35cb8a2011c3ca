/*
 * Builds a fresh TextFormat from the text body properties tag on start and parks it in the shared
 * state; on end, whatever TextFormat the state then holds is handed to the drawing target. Nested
 * handlers in between work on that state rather than on the target. Whether the target is a
 * placeholder decides if a missing anchor gets an explicit top alignment.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.TextFormat;
import app.drawing.schema.Angle;
import app.drawing.schema.DepthValue;
import app.drawing.schema.SizePair;
import app.drawing.schema.SizeValue;
import app.drawing.schema.TextDirection;
import tfm.context.CommandCode;
import tfm.context.FlagSet;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.UnitConverter;

import org.xml.sax.Attributes;

class BodyPropsHandler extends TagHandlerBase {

	public BodyPropsHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	@Override
	public void end(String name) {
		// Reads the format back from state instead of keeping it locally, so a format replaced by
		// nested handlers is the one applied.
		TextFormat textFormat = getState().getTextFormat();
		getDrawingTarget().setTextFormat(textFormat);
	}

	@Override
	public void start(String name, Attributes attributes) {
		boolean placeholder = PlaceholderUtil.isPlaceholder(getDrawingTarget());
		TextFormat textFormat = new TextFormat();
		if (attributes.getValue("rot") != null) {
			// Rotation is stored in quarter turns: a rot of 180 degrees becomes 2.0.
			textFormat.setRotation(Angle.parse(attributes.getValue("rot")).getDegrees() / 90.0);
		}
		if (attributes.getValue("vert") != null) {
			TextDirection textDirection = TextDirection.fromName(attributes.getValue("vert"));
			if (textDirection != null)
				textFormat.setTextDirection(textDirection.getCode());
		}
		if (attributes.getValue("wrap") != null) {
			String wrapTypeStr = attributes.getValue("wrap");
			if (wrapTypeStr != null) {
				// Only "none" changes the mode, to 2; "square" and any other value keep 0.
				int wrapType = 0;
				if (wrapTypeStr.equals("square")) {
					wrapType = 0;
				} else if (wrapTypeStr.equals("none")) {
					wrapType = 2;
				}
				textFormat.setWrapMode(wrapType);
				
			} else if (!placeholder) {// not a placeholder
				textFormat.setWrapMode(0);
			}
		}
		if (attributes.getValue("lIns") != null) {
			int leftMargin = SizeValue.parse(attributes.getValue("lIns")).getValue();
			// Each inset is converted from unit kind 3 to unit kind 2 before storing; the same
			// conversion repeats for the other three sides.
			leftMargin = UnitConverter.convertUnitsInt(leftMargin, 3,
					2);
			textFormat.setLeftInset(leftMargin);
		}
		if (attributes.getValue("tIns") != null) {
			int topMargin = SizeValue.parse(attributes.getValue("tIns")).getValue();
			topMargin = UnitConverter.convertUnitsInt(topMargin, 3,
					2);
			textFormat.setTopInset(topMargin);
		}
		if (attributes.getValue("rIns") != null) {
			int rightMargin = SizeValue.parse(attributes.getValue("rIns")).getValue();
			rightMargin = UnitConverter.convertUnitsInt(rightMargin, 3,
					2);
			textFormat.setRightInset(rightMargin);
		}
		if (attributes.getValue("bIns") != null) {
			int bottomMargin = SizeValue.parse(attributes.getValue("bIns")).getValue();
			bottomMargin = UnitConverter.convertUnitsInt(bottomMargin, 3,
					2);
			textFormat.setBottomInset(bottomMargin);
		}
		if (attributes.getValue("numCol") != null) {
			DepthValue numCol = DepthValue.parse(attributes.getValue("numCol"));
			textFormat.setColumnCount(numCol.getValue());
			FlagSet flag = getContext().getFilterContext().getDocumentContext().getFeatureFlags();
			// A count above one records the multi-column feature flag in the document context,
			// adding it only if not already present.
			if(numCol.getValue() > 1){
				if(!flag.contains(CommandCode.MULTI_COLUMN_TEXT)){
					flag.add(CommandCode.MULTI_COLUMN_TEXT);
				}
			}
		}
		if (attributes.getValue("spcCol") != null) {
			// Column spacing is taken from the parsed pair's size value and stored without the
			// unit conversion the insets get.
			SizeValue spcCol = SizePair.parse(attributes.getValue("spcCol")).getValue();
			textFormat.setColumnSpacing(spcCol.getValue());
		}
		if (attributes.getValue("fromWordArt") != null) {
			textFormat.setFromWordArt(parseBoolean(attributes.getValue("fromWordArt")));
		}

		String anchor = null;
		Boolean anchorCtr = null;

		if (attributes.getValue("anchor") != null) {
			anchor = attributes.getValue("anchor");
		}
		if (attributes.getValue("anchorCtr") != null) {
			anchorCtr = parseBoolean(attributes.getValue("anchorCtr"));
		}

		// With anchorCtr true, anchors t, ctr and b map to 3, 4 and 5; with anchorCtr false or
		// absent they map to 0, 1 and 2; any other anchor gives 0. For example anchor "b" with
		// anchorCtr true yields 5.
		int verticalAlign;
		if (anchor != null) {
			if (anchorCtr != null) {
				if (anchorCtr == true) { // vertically centered
					if (anchor.equals("t")) {
						verticalAlign = 3;
					} else if (anchor.equals("ctr")) {
						verticalAlign = 4;
					} else if (anchor.equals("b")) {
						verticalAlign = 5;
					} else {
						verticalAlign = 0;
					}
				} else { // not vertically centered
					if (anchor.equals("t")) {
						verticalAlign = 0;
					} else if (anchor.equals("ctr")) {
						verticalAlign = 1;
					} else if (anchor.equals("b")) {
						verticalAlign = 2;
					} else {
						verticalAlign = 0;
					}
				}
			} else { // anchorCtr == null
				if (anchor.equals("t")) {
					verticalAlign = 0;
				} else if (anchor.equals("ctr")) {
					verticalAlign = 1;
				} else if (anchor.equals("b")) {
					verticalAlign = 2;
				} else {
					verticalAlign = 0;
				}
			}
			textFormat.setVerticalAlignment(verticalAlign);

		} else {
			// Without an anchor, only a non-placeholder with no anchorCtr gets top alignment;
			// otherwise alignment is left unset.
			if (!placeholder)// not a placeholder
			{
				if (anchorCtr == null) // Vertical alignment = top
					textFormat.setVerticalAlignment(0);
			}
		}

		// Stored in state so end and nested handlers see this format.
		getState().setTextFormat(textFormat);
	}
}
