package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;

import org.xml.sax.Attributes;

/**
 * w:col: one text column of the section's w:cols, its width (w:w) and the space after it
 * (w:space).
 */
class ColAction extends DocxTagAction {
	ColAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		SectionProperties section = handler.stateTypes.section;
		if (section == null || section.getColumns() == null) {
			return;
		}
		Col column = new Col();
		column.setWidth(intAttr(attributes, "w", -1));
		column.setSpacing(intAttr(attributes, "space", -1));
		section.getColumns().addColumn(column);
	}
}
