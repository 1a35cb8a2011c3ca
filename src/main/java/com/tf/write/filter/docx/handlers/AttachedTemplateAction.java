package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:attachedTemplate (settings): the template attached to the document, kept in the document
 * settings (DocPr) as the target of its relationship (w:id), or "" when it has none.
 */
class AttachedTemplateAction extends DocxTagAction {
	AttachedTemplateAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String template = "";
		String id = WmlValues.relationId(attributes);
		if (id != null && handler.context != null && handler.context.getRelationships() != null
				&& handler.context.getRelationships().getByID(id) != null) {
			template = String.valueOf(handler.context.getRelationships().getByID(id).getTarget());
		}
		handler.docPr.setAttachedTemplate(template);
	}
}
