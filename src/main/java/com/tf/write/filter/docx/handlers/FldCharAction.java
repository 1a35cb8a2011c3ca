package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.TextConstants;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Run;

import org.xml.sax.Attributes;

/**
 * w:fldChar: a mark of a complex field in the open paragraph (w:fldCharType begin, separate or
 * end), a run of its own with the handler's field run properties of that kind. A field opened by
 * begin is on fieldStack until its end: before its separate mark the text of its runs is the field's
 * instruction (inInstruction), after it the result.
 */
class FldCharAction extends DocxTagAction {
	/** On fieldStack: a field whose instruction is being read. */
	static final Integer INSTRUCTION = Integer.valueOf(0);
	/** On fieldStack: a field whose result is being read. */
	static final Integer RESULT = Integer.valueOf(1);

	FldCharAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.changeDepth > 0 || handler.stateTypes.paragraphs.isEmpty()) {
			return;
		}
		handler.ensureFieldRunProps();
		String type = attr(attributes, "fldCharType");
		if ("begin".equals(type)) {
			mark(handler, handler.fieldStartId);
			handler.fieldStack.push(INSTRUCTION);
		} else if ("separate".equals(type) && !handler.fieldStack.isEmpty()) {
			mark(handler, handler.fieldSeparateId);
			handler.fieldStack.pop();
			handler.fieldStack.push(RESULT);
		} else if ("end".equals(type) && !handler.fieldStack.isEmpty()) {
			mark(handler, handler.fieldEndId);
			handler.fieldStack.pop();
		}
	}

	/** Whether the text met now is a field's instruction. */
	static boolean inInstruction(DocxParseHandler handler) {
		return !handler.fieldStack.isEmpty() && handler.fieldStack.peek() == INSTRUCTION;
	}

	/** Whether the text met now is a field's result. */
	static boolean inResult(DocxParseHandler handler) {
		return !handler.fieldStack.isEmpty() && handler.fieldStack.peek() == RESULT;
	}

	/** A field mark: a run of its own in the open paragraph with the given properties. */
	static void mark(DocxParseHandler handler, int propertiesId) {
		ModelElement paragraph = (ModelElement) handler.stateTypes.paragraphs.peek();
		Run run = paragraph.getTextModel().createRun(DocumentConstants.RUN, paragraph);
		run.setPropertiesIndex(propertiesId);
		handler.appendRunText(paragraph, run, TextConstants.SPECIAL_CHARACTER);
	}

	/** A whole field up to its result: start mark, the instruction, separate mark. */
	static void open(DocxParseHandler handler, String instruction) {
		handler.ensureFieldRunProps();
		mark(handler, handler.fieldStartId);
		handler.appendTextRun((ModelElement) handler.stateTypes.paragraphs.peek(), instruction, handler.fieldInstructionId);
		mark(handler, handler.fieldSeparateId);
		handler.fieldStack.push(RESULT);
	}

	/** The end mark of the field that open began. */
	static void close(DocxParseHandler handler) {
		mark(handler, handler.fieldEndId);
		handler.fieldStack.pop();
	}
}
