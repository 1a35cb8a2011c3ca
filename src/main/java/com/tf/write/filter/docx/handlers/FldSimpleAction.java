package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:fldSimple: a field given by its instruction (w:instr), written as a complex field: start mark,
 * instruction, separate mark, the runs that it holds as the result, end mark.
 */
class FldSimpleAction extends DocxTagAction {
	FldSimpleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.changeDepth == 0 && !handler.stateTypes.paragraphs.isEmpty()) {
			String instruction = attr(attributes, "instr");
			FldCharAction.open(handler, instruction != null ? instruction : "");
		}
	}

	@Override
	public void end(String name) {
		if (handler.stateTypes.changeDepth == 0 && !handler.stateTypes.paragraphs.isEmpty() && !handler.fieldStack.isEmpty()) {
			FldCharAction.close(handler);
		}
	}
}
