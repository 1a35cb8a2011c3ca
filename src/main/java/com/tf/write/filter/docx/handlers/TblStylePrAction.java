package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.StyleConstants;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.TableStyleOverrides;

import org.xml.sax.Attributes;

/**
 * w:tblStylePr: the formatting that a table style gives one part of a table (w:type: wholeTable,
 * firstRow, band1Horz...). While it is open, currentTableStyleOverride takes the ids of the
 * pPr, rPr, tblPr, trPr and tcPr in it. An unknown type is left out.
 */
class TblStylePrAction extends DocxTagAction {
	TblStylePrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int index = WmlValues.indexOf(StyleConstants.OVERRIDE_TYPES, attr(attributes, "type"));
		TableStyleOverride override = new TableStyleOverride();
		if (index >= 0 && handler.currentStyle instanceof TableStyle) {
			TableStyle style = (TableStyle) handler.currentStyle;
			TableStyleOverrides overrides = style.getOverrides();
			if (overrides == null) {
				overrides = new TableStyleOverrides();
				style.setOverrides(overrides);
			}
			overrides.setOverride(index, override);
		}
		handler.currentTableStyleOverride = override;
	}

	@Override
	public void end(String name) {
		handler.currentTableStyleOverride = null;
	}
}
