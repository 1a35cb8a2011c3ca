package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.VerticalAlignment;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:footnoteReference: the mark of a footnote in the text, its number (w:id, the notes being numbered from 1 in the notes part) in superscript. */
class FootnoteReferenceAction extends DocxTagAction {

	FootnoteReferenceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		appendReference(handler, attributes);
	}

	/** The note's number as a superscript run of the open paragraph. */
	static void appendReference(DocxParseHandler handler, Attributes attributes) {
		String id = attr(attributes, "id");
		if (id == null || handler.stateTypes.paragraphs.isEmpty()) {
			return;
		}
		int runId = handler.stateTypes.runs.isEmpty() ? handler.plainRunId : ((Integer) handler.stateTypes.runs.peek()).intValue();
		RunProperties properties = handler.propertiesPool.getRunProperties(runId).clone();
		properties.setVerticalAlign(1);
		handler.appendTextRun((com.tf.write.model.ModelElement) handler.stateTypes.paragraphs.peek(), id, handler.propertiesPool.add(properties));
	}
}
