package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.Style;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:style: one style of the styles part ("numbering" styles are the model\'s list styles). At its end it takes the pool id of the default style of that name and type, or a new one. */
class StyleAction extends DocxTagAction {

	StyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		String type = attr(attributes, "type");
		Style style = Style.create("numbering".equals(type) ? "list" : type == null ? "paragraph" : type);
		style.setStyleId(attr(attributes, "styleId"));
		style.setDefault(isOnValue(attr(attributes, "default")));
		handler.currentStyle = style;
	}

	@Override
	public void end(String name) throws SAXException {
		Style style = handler.currentStyle;
		handler.currentStyle = null;
		if (style == null || style.getStyleId() == null) {
			return;
		}
		String styleName = style.getName() == null ? style.getStyleId() : style.getName();
		style.setName(styleName);
		int id = handler.registerStyle(styleName, style.getStyleId(), false, style.getType(), handler.model, handler.propertiesPool);
		handler.propertiesPool.putStyle(id, style);
	}

}
