package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.PageSetup;

import org.xml.sax.Attributes;

/**
 * w:pgBorders: the page borders of the section, a PageSetup with where they are measured from
 * (w:offsetFrom), on which pages they show (w:display) and their order (w:zOrder); the sides are
 * read by BorderAction.
 */
class PgBordersAction extends DocxTagAction {
	PgBordersAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		SectionProperties section = handler.stateTypes.section;
		if (section == null) {
			return;
		}

		PageSetup pageSetup = new PageSetup();
		int index = WmlValues.indexOf(new String[] {"text", "page"}, attr(attributes, "offsetFrom"));
		if (index != -1) {
			pageSetup.setOffsetFrom(index);
		}
		index = WmlValues.indexOf(new String[] {"allPages", "firstPage", "notFirstPage"}, attr(attributes, "display"));
		if (index != -1) {
			pageSetup.setDisplay(index);
		}
		index = WmlValues.indexOf(new String[] {"front", "back"}, attr(attributes, "zOrder"));
		if (index != -1) {
			pageSetup.setZOrder(index);
		}
		section.setPageSetup(pageSetup);
		handler.stateTypes.borders = pageSetup;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.borders = null;
	}
}
