package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:hyperlink: a link over the runs that it holds, written as a HYPERLINK field as the WordML
 * reader does: its instruction names the target (the relationship's target of r:id), the bookmark
 * (w:anchor) and the tip (w:tooltip). hyperlinkStack says whether the link opened a field.
 */
class HyperlinkAction extends DocxTagAction {
	HyperlinkAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		boolean field = handler.stateTypes.changeDepth == 0 && !handler.stateTypes.paragraphs.isEmpty();
		handler.hyperlinkStack.push(Boolean.valueOf(field));
		if (!field) {
			return;
		}
		StringBuilder instruction = new StringBuilder(" HYPERLINK");
		String id = WmlValues.relationId(attributes);
		if (id != null && handler.context != null && handler.context.getRelationships() != null
				&& handler.context.getRelationships().getByID(id) != null) {
			instruction.append(" \"").append(handler.context.getRelationships().getByID(id).getTarget()).append('"');
		}
		String anchor = attr(attributes, "anchor");
		if (anchor != null) {
			instruction.append(" \\l \"").append(anchor).append('"');
		}
		String tooltip = attr(attributes, "tooltip");
		if (tooltip != null) {
			instruction.append(" \\o \"").append(tooltip).append('"');
		}
		FldCharAction.open(handler, instruction.append(' ').toString());
	}

	@Override
	public void end(String name) {
		if (!handler.hyperlinkStack.isEmpty() && ((Boolean) handler.hyperlinkStack.pop()).booleanValue()) {
			FldCharAction.close(handler);
		}
	}
}
