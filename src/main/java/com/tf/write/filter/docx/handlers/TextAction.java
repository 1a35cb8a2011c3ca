package com.tf.write.filter.docx.handlers;


import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The character data of the part (its key, "thinkfree:t", is no element name): within a run, the text of a w:t, added to the open paragraph with the run\'s properties. Text outside a run, and the white space between elements, is none of the document\'s text. */
class TextAction extends DocxTagAction {

	TextAction(DocxParseHandler handler) {
		super(handler);
	}

	/** The text comes as the name; there are no attributes. */
	@Override
	public void start(String text, Attributes attributes) throws SAXException {
		if (handler.stateTypes.runs.isEmpty() || handler.stateTypes.runPropertiesDepth > 0 || handler.stateTypes.changeDepth > 0
				|| handler.stateTypes.paragraphs.isEmpty()
				|| (text.trim().length() == 0 && text.indexOf('\n') >= 0)) {
			return;
		}
		if (FldCharAction.inInstruction(handler)) {
			handler.appendTextRun(currentParagraph(), text, handler.fieldInstructionId);
			return;
		}
		if (FldCharAction.inResult(handler)) {
			// a field's result, marked as the result part as the .doc reader marks it, so that a page field shows the page's number
			RunProperties properties = handler.propertiesPool.getRunProperties(currentRunPropertiesId()).clone();
			FieldProperties result = new FieldProperties();
			result.setType("result");
			properties.setField(result);
			handler.appendTextRun(currentParagraph(), text, handler.propertiesPool.add(properties));
			return;
		}
		appendText(text);
	}
}
