package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.Font;

import org.xml.sax.Attributes;

/**
 * w:font (font table): a font of the document by its name (w:name); FontInfoAction reads its
 * details into current, and at its end it joins the pool's font table.
 */
class FontAction extends DocxTagAction {
	Font current;

	FontAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		current = new Font();
		current.setName(attr(attributes, "name"));
	}

	@Override
	public void end(String name) {
		if (current != null) {
			handler.propertiesPool.getFontTable().addFont(current);
			current = null;
		}
	}
}
