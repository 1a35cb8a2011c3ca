package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.PageValues;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;

/**
 * w:pgSz: the page's width and height (w:w, w:h, twips), orientation (w:orient) and paper code
 * (w:code); what is absent keeps the section's default.
 */
class PgSzAction extends DocxTagAction {
	PgSzAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		SectionProperties section = handler.stateTypes.section;
		if (section == null) {
			return;
		}

		if (attr(attributes, "w") != null) {
			section.setPageWidth(intAttr(attributes, "w", SectionProperties.getDefault(11)));
		}
		if (attr(attributes, "h") != null) {
			section.setPageHeight(intAttr(attributes, "h", SectionProperties.getDefault(12)));
		}
		String orient = attr(attributes, "orient");
		if (orient != null) {
			section.setCurrentPageOrient(Math.max(0, WmlValues.indexOf(PageValues.ORIENTATIONS, orient)));
		}
		if (attr(attributes, "code") != null) {
			section.setPageSizeKind(intAttr(attributes, "code", 0));
		}
	}
}
