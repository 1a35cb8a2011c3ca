package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:footerReference: the section's footer of one kind (w:type default, even or first) is the part
 * of relationship w:id, kept in the handler's footer store as HeaderReferenceAction keeps headers.
 */
class FooterReferenceAction extends DocxTagAction {
	FooterReferenceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.section != null) {
			HeaderReferenceAction.store(handler.getStyleMap(name), WmlValues.relationId(attributes), new HeaderReferenceAction.Reference(handler.stateTypes.section, false, attr(attributes, "type")));
		}
	}
}
