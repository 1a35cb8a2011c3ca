package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Cols;

import org.xml.sax.Attributes;

/**
 * w:cols: the section's text columns: how many (w:num), the space between them (w:space), a line
 * between them (w:sep) and whether they are of equal width (w:equalWidth); ColAction adds the
 * single columns.
 */
class ColsAction extends DocxTagAction {
	ColsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		SectionProperties section = handler.stateTypes.section;
		if (section == null) {
			return;
		}

		Cols columns = new Cols();
		if (attr(attributes, "num") != null) {
			columns.setColumnCount(intAttr(attributes, "num", 1));
		}
		columns.setSeparator(attr(attributes, "sep") != null && WmlValues.onOff(attributes, "sep"));
		if (attr(attributes, "space") != null) {
			columns.setSpacing(intAttr(attributes, "space", 0));
		}
		if (attr(attributes, "equalWidth") != null) {
			columns.setEqualWidth(WmlValues.onOff(attributes, "equalWidth"));
		}
		section.setColumns(columns);
	}
}
